package app.crash;

import app.pixel.Bitmap;

/**
 * Where the platform keeps the pictures that the user saves out of an editor (a merged avatar,
 * for instance), such as the device's picture gallery.
 */
public interface LogSink {

	/** Keeps the picture. */
	void log(Bitmap image);

	/** Keeps the text, such as the contents of an exported file. */
	void logText(String text);
}
