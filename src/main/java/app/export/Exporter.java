package app.export;

import app.vfs.ByteSink;
import app.vfs.FileHandle;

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
		byte[] bytes = text.getBytes(codec == Codec.RAW ? java.nio.charset.StandardCharsets.ISO_8859_1
				: java.nio.charset.StandardCharsets.UTF_8);
		ByteSink out = ((app.vfs.VfsFile) file).openWrite();
		try {
			out.write(bytes);
			out.flush();
		} finally {
			out.close();
		}
	}
}
