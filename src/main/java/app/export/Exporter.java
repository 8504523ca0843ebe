package app.export;

import com.badlogic.gdx.files.FileHandle;

import codec.Codec;

/**
 * Writes an export out to a file.
 */
public final class Exporter {

	private Exporter() {
	}

	/**
	 * Writes the exported text to the file, replacing what it held, in the codec's charset (UTF-8,
	 * or one byte per char for the raw codec); a failure to write is thrown to the caller.
	 */
	public static void export(String text, FileHandle file, Codec codec) {
		file.writeString(text, false, codec == Codec.RAW ? "ISO-8859-1" : "UTF-8");
	}
}
