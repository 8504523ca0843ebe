package app.concurrent;

import app.callback.ExceptionCallback;
import app.importing.ReadMode;
import app.io.CharDecodingReader;
import app.io.InputDelegate;
import app.platform.Platform;
import app.vfs.VfsFile;

/**
 * Reads files in the background and hands the result to a callback on the main thread.
 */
public final class FileTasks {

	private FileTasks() {
	}

	/**
	 * Reads the whole file as text on a background thread (the mode says how; PLAIN takes the text
	 * as it stands, decoded with the default decoder). The text, or the exception that stopped the
	 * read, goes to the callback on the main thread.
	 */
	public static void readAsync(final ExceptionCallback callback, final VfsFile file, final ReadMode mode) {
		final Platform platform = Platform.get();
		platform.execute(() -> {
			final String text;
			try {
				final CharDecodingReader reader = new CharDecodingReader(new InputDelegate(file.open()), null);
				try {
					text = reader.readAllChars().toString();
				} finally {
					reader.close();
				}
			} catch (final Exception e) {
				platform.runOnMain(() -> callback.onError(e));
				return;
			}
			platform.runOnMain(() -> callback.onResult(text));
		}, ExecutorType.STD);
	}
}
