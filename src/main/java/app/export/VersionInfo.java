package app.export;

/**
 * A version of a file format: the header bytes that open every file written in it.
 */
public final class VersionInfo {
	/** Written first, before anything else of the file. */
	public final byte[] header;

	public VersionInfo(byte[] header) {
		this.header = header;
	}
}
