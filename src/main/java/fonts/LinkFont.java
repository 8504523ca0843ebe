package fonts;

import app.font.FontMetrics;

/**
 * The font that a link label draws its text in, with the text's colour; a screen may recolour a
 * link through {@link #setColor(int)}.
 */
public final class LinkFont {
	public final FontMetrics font;
	/** ARGB colour of the link text. */
	public int color;

	public LinkFont(FontMetrics font, int color) {
		this.font = font;
		this.color = color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
