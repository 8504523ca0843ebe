package regions;

import app.graphics.BatchApi;
import app.pixel.CanvasBase;
import app.scale.ScaleConfig;
import graphics.Texture;
import graphics.Visual;

/**
 * A rectangle cut from a texture, such as one icon of a strip or one frame of a button sheet; it
 * draws that part of the texture. The texture is shared by the regions cut from it and stays with
 * its owner.
 */
public final class TextureRegion extends CanvasBase implements Visual, ScaleConfig {
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	public final Texture texture;

	public TextureRegion(int x, int y, int width, int height, Texture texture) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.texture = texture;
	}

	/**
	 * Draws the source rectangle, given within this region, from the texture; a texture that the
	 * renderer cannot draw from shows nothing.
	 */
	@Override
	public final void drawExtended(BatchApi batch, int atX, int atY, int w, int h, int srcX, int srcY, int srcWidth, int srcHeight, long timeMs) {
		if (this.texture instanceof ScaleConfig) {
			((ScaleConfig) this.texture).drawExtended(batch, atX, atY, w, h, this.x + srcX, this.y + srcY, srcWidth, srcHeight, timeMs);
		}
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final int getWidthAt(int layer) {
		return this.width;
	}

	@Override
	public final int getHeightAt(int layer) {
		return this.height;
	}

	@Override
	public final int getWidth5() {
		return this.width;
	}

	@Override
	public final int getHeight5() {
		return this.height;
	}

	/** The region holds no resources of its own: the texture's owner releases the texture. */
	@Override
	public final void pause() {
	}

	@Override
	public final void run() {
	}

	/** Nothing to give back: the region holds no reference of its own. */
	@Override
	public final void release() {
	}
}
