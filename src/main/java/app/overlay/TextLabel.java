/*
 * Draws a text rope centred on (centerX, centerY), with an optional sprite beside it. getBaseline
 * returns height.
 */
package app.overlay;

import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.BatchApi;
import game.sfx.GfxBase;
import text.markup2.MutableStyle;
import text.markup2.TextRope;

public final class TextLabel extends Drawable {
	public int color;
	public boolean leftAligned;
	public int centerX;
	public int centerY;
	public FontMetrics label;
	public GfxBase tooltip;
	public int height;
	public final TextRope text = new TextRope(26);
	public final MutableStyle bounds = new MutableStyle();

	@Override
	public int getWidth() {
		return this.centerX;
	}

	@Override
	public int getHeight() {
		return this.centerY;
	}

	@Override
	public int getBaseline() {
		return this.height;
	}

	@Override
	public void draw(BatchApi batch) {
		FontMetrics font = this.label;
		TextRope rope = this.text;
		// The text box is 400 wide and starts 200 left of centerX, so the text is centred on
		// centerX.
		font.drawAligned(batch, rope, this.color, this.centerX - 200, this.centerY, 400, 20, Alignment.CENTRED, Alignment.POPULAR);
		if(this.tooltip != null) {
			int tooltipX = this.centerX;
			if(!this.leftAligned) {
				// Moves the sprite to the left edge of the centred text: a text width of 60 at
				// centerX 100 gives 70.
				tooltipX -= this.label.measureText(rope) / 2;
			}

			int tooltipY = this.centerY;
			this.tooltip.drawPositioned(batch, tooltipX, tooltipY, 0L);
		}

	}
}
