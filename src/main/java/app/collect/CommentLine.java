package app.collect;

/**
 * A comment line of a parsed properties file; null text stands for a blank line.
 */
public final class CommentLine extends PropertyLine {
	public String text;
}
