/*
 * TextSpan is a mutable record of span text, flag, kind and character range.
 */
package app.text.markup;

public final class TextSpan {

	public String text;
	public boolean active;
	public int kind;
	public int start;
	public int length;
}
