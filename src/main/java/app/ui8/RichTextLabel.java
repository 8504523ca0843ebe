package app.ui8;

import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import markup.TextBuilder;

/**
 * Rich text in the current game's rich text style: headings, paragraphs, colours and links of a
 * text page, whose links open when clicked.
 */
public class RichTextLabel extends LinkWidget {

	public RichTextLabel(TextBuilder page) {
		super(((AbstractStyleParser) Diagnostics.currentGame).createRichText(), page, 0);
	}
}
