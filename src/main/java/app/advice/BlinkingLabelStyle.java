package app.advice;

import app.font.FontMetrics;
import app.graphics.Batch;

/**
 * The text style of a {@link BlinkingLabel}: the font its entries are measured with, and the
 * renderer that draws the text of its strip in that font.
 */
public final class BlinkingLabelStyle {

	/** The font of the label's entries. */
	public final FontMetrics fontMetrics;
	/** Draws the strip's text. */
	public final Renderer renderer;

	public BlinkingLabelStyle(FontMetrics fontMetrics) {
		this.fontMetrics = fontMetrics;
		this.renderer = new Renderer(fontMetrics);
	}

	/** Draws one line of text in a font. */
	public static final class Renderer {

		private final FontMetrics font;

		public Renderer(FontMetrics font) {
			this.font = font;
		}

		/** The height of one line of text. */
		public int getHeight() {
			return font.lineHeight();
		}

		/** Draws the text into the rectangle. */
		public void draw(Batch batch, CharSequence text, int x, int y, int width, int height) {
			font.drawSimple(batch, text, x, y, width, height);
		}
	}
}
