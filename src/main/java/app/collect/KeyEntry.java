package app.collect;

/**
 * A key line of a properties document; its value is kept in the document's Config.
 */
public final class KeyEntry extends PropertyEntry {
	public String key;
}
