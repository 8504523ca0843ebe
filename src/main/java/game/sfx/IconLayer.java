package game.sfx;

import app.codec4.TypeCodec;
import app.graphics.BatchApi;

/**
 * Single layer of a composite icon, pairing a visual animation with an optional alternate drawn with a color. Provides draw logic that applies the stored offsets and optionally flips the layer.
 */
public final class IconLayer {
	public static final TypeCodec FACTORY = new TypeCodec(18);
	public GfxBase icon;
	public GfxBase alternateIcon;
	public short offsetX;
	public short offsetY;
	public boolean flipped;

	/**
	 * Draws this layer at the given position. If flipped, mirrors horizontally. The main animation is always drawn; the alternate animation is drawn as well when a non-zero color is given.
	 */
	public final void draw(BatchApi g, int baseX, int baseY, long timeMs, int color) {
		// Offsets are added before the flip, so the mirror pivots on the layer's own position.
		int posX = baseX + this.offsetX;
		int posY = baseY + this.offsetY;
		if (this.flipped) {
			g.scaleAboutPoint(-1.0F, 1.0F, posX, posY);
		}

		if (this.icon != null) {
			this.icon.drawPositioned(g, posX, posY, timeMs);
		}

		// The alternate icon is drawn only with a non-zero color, so color 0 shows the main icon
		// alone.
		if (this.alternateIcon != null && color != 0) {
			this.alternateIcon.drawWithColor(g, posX, posY, timeMs, color);
		}

		// Matches the push above; both take the same flipped test, so the scale stack stays
		// balanced.
		if (this.flipped) {
			g.popScale();
		}

	}
}
