package app.capture;

import app.vfs.VfsFile;

/**
 * The screen that a picture is captured on before it is uploaded: the file of the picture taken,
 * and the details that are sent with it.
 */
public final class CaptureScreen {
	/** The file of the captured picture; null until one is taken. */
	public VfsFile snapshot;
	/** The details entered for the picture. */
	public Object details;
}
