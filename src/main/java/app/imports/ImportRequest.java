package app.imports;

/**
 * An import that the user asked for: source is the importer that reads the file he then picks.
 */
public final class ImportRequest {
	public Object source;
}
