package app.collect;

/**
 * A key line of a parsed properties file; its value is kept in the file's Config.
 */
public final class KeyLine extends PropertyLine {
	public String key;
}
