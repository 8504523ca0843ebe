/*
 * Joins the list's items into one string, each followed by a newline; an empty list gives an empty
 * string.
 */
package app.text2;

import app.collect.ObjectList;

public final class TextLines {
    public ObjectList lines;

	@Override
	public final String toString()
	{
		String text2 = "";

		for (int i = 0; i < lines.size; ++i)
			text2 = new StringBuilder().append(text2).append(lines.get(i)).append('\n').toString();

		return text2;
	}
}
