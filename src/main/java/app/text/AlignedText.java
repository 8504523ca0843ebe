package app.text;

import app.advice.TextLayout;
import app.graphics.BatchApi;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.pixel.SimpleCanvas;

/**
 * The text of a text layout, drawn in its font and colour inside its padding, and placed in the
 * offered region by a horizontal and a vertical fit (the FILL fits take the whole region).
 */
public final class AlignedText extends SimpleCanvas {

	/** Gives the text, font, colour and padding. */
	public final TextLayout layout;
	public final HorizontalFit horizontal;
	public final VerticalFit vertical;

	public AlignedText(TextLayout layout, HorizontalFit horizontal, VerticalFit vertical) {
		this.layout = layout;
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/** The padded width of the text; 0 with no text. */
	@Override
	public int getWidth() {
		CharSequence text = this.layout.text;
		if (text == null) {
			return 0;
		}
		return this.layout.bounds.left + this.layout.textFont.measureText(text) + this.layout.bounds.right;
	}

	/** The padded height of one line; 0 with no text. */
	@Override
	public int getHeight() {
		if (this.layout.text == null) {
			return 0;
		}
		return this.layout.bounds.top + this.layout.textFont.lineHeight() + this.layout.bounds.bottom;
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
		CharSequence text = this.layout.text;
		if (text == null) {
			return;
		}
		int w = Math.min(getWidth(), width);
		int h = Math.min(getHeight(), height);
		switch (this.horizontal) {
			case CENTER:
				x += (width - w) / 2;
				break;
			case RIGHT:
				x += width - w;
				break;
			case FILL_X:
				w = width;
				break;
			default:
				break;
		}
		switch (this.vertical) {
			case MIDDLE:
				y += (height - h) / 2;
				break;
			case BOTTOM:
				y += height - h;
				break;
			case FILL_Y:
				h = height;
				break;
			default:
				break;
		}
		this.layout.textFont.drawNatural(batch, text, this.layout.color, x + this.layout.bounds.left, y + this.layout.bounds.top,
				w - this.layout.bounds.left - this.layout.bounds.right, h - this.layout.bounds.top - this.layout.bounds.bottom);
	}

	@Override
	public void run() {
	}

	@Override
	public void pause() {
	}
}
