package app.importing;

/**
 * How a file is read as text in the background (see app.concurrent.FileTasks.readAsync).
 */
public enum ReadMode {
	/** The text as it stands, decoded with the default decoder. */
	PLAIN
}
