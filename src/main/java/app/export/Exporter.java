package app.export;

import com.badlogic.gdx.files.FileHandle;

import app.options.ExportOptions;

/**
 * Writes an export out to a file.
 */
public final class Exporter {

	private Exporter() {
	}

	/**
	 * Writes the exported text to the file, replacing what it held, in UTF-8; a failure to write
	 * is thrown to the caller.
	 */
	public static void export(String text, FileHandle file, ExportOptions options) {
		file.writeString(text, false, "UTF-8");
	}
}
