package regions;

import app.graphics.BatchApi;
import app.pixel.CanvasBase;
import graphics.Texture;
import graphics.Visual;

/**
 * A strip cut from a texture in three parts side by side: a left cap, a middle part and a right
 * cap. It is drawn to any width: the caps keep their width and the middle part fills the rest,
 * stretched or, when tiled, repeated at its own width and cut at the end. When the width is less
 * than the two caps, mode 0 shrinks both caps in proportion; any other mode keeps them whole, so
 * they overlap.
 */
public final class StretchRegion extends CanvasBase implements Visual {
	public final TextureRegion left;
	public final TextureRegion middle;
	public final TextureRegion right;
	public final boolean tiled;
	public final int mode;

	/**
	 * @param left the source X of the left edge
	 * @param innerLeft the source X where the left cap ends
	 * @param innerRight the source X where the right cap starts
	 * @param right the source X of the right edge
	 * @param top the source Y of the top edge
	 * @param bottom the source Y of the bottom edge
	 */
	public StretchRegion(Texture texture, int left, int innerLeft, int innerRight, int right, int top, int bottom, boolean tiled, int mode) {
		int height = bottom - top;
		this.left = new TextureRegion(left, top, innerLeft - left, height, texture);
		this.middle = new TextureRegion(innerLeft, top, innerRight - innerLeft, height, texture);
		this.right = new TextureRegion(innerRight, top, right - innerRight, height, texture);
		this.tiled = tiled;
		this.mode = mode;
	}

	/**
	 * Draws the whole strip into w x h; a strip 62 wide with caps of 30 and 31 drawn 100 wide
	 * stretches its 1 pixel middle over 39 pixels.
	 */
	@Override
	public final void drawExtended(BatchApi batch, int atX, int atY, int w, int h, int srcX, int srcY, int srcWidth, int srcHeight, long timeMs) {
		int leftWidth = this.left.width;
		int rightWidth = this.right.width;
		int caps = leftWidth + rightWidth;
		if (this.mode == 0 && w < caps && caps > 0) {
			leftWidth = leftWidth * w / caps;
			rightWidth = w - leftWidth;
		}
		this.left.drawRegionTimed(batch, atX, atY, leftWidth, h, timeMs);
		int middleWidth = w - leftWidth - rightWidth;
		if (middleWidth > 0) {
			int tile = this.middle.width;
			if (this.tiled && tile > 0) {
				for (int x = 0; x < middleWidth; x += tile) {
					int cell = Math.min(tile, middleWidth - x);
					this.middle.drawExtended(batch, atX + leftWidth + x, atY, cell, h, 0, 0, cell, this.middle.height, timeMs);
				}
			} else {
				this.middle.drawRegionTimed(batch, atX + leftWidth, atY, middleWidth, h, timeMs);
			}
		}
		this.right.drawRegionTimed(batch, atX + w - rightWidth, atY, rightWidth, h, timeMs);
	}

	@Override
	public final int getWidth() {
		return this.left.width + this.middle.width + this.right.width;
	}

	@Override
	public final int getHeight() {
		return this.left.height;
	}

	@Override
	public final int getWidthAt(int layer) {
		return getWidth();
	}

	@Override
	public final int getHeightAt(int layer) {
		return getHeight();
	}

	/** The strip holds no resources of its own: the texture's owner releases the texture. */
	@Override
	public final void pause() {
	}

	@Override
	public final void run() {
	}
}
