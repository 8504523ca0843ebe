package app.collect;

/**
 * A comment line of a properties document; null text stands for a blank line.
 */
public final class CommentEntry extends PropertyEntry {
	public String text;
}
