package app.beam;

import app.film.PictBase;
import app.graphics.BatchApi;
import app.pixel.SimpleCanvas;
import game.sfx.GfxSprite;

/**
 * Draws a beam: the whole frame of the texture is stretched over the region it is drawn in, so a
 * beam of any length is covered by one frame. The frame size is read from the owner.
 */
public final class BeamGfx extends SimpleCanvas {

	public final GfxSprite owner;
	public final PictBase texture;

	public BeamGfx(GfxSprite owner, PictBase texture) {
		this.owner = owner;
		this.texture = texture;
	}

	@Override
	public final void drawRegionTimed(BatchApi canvas, int x, int y, int w, int h, long elapsedTime) {
		this.texture.drawExtended(canvas, x, y, w, h, 0, 0, owner.frameWidth, owner.frameHeight, elapsedTime);
	}

	@Override
	public final void run() {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final int getWidthAt(int y) {
		return texture.getWidthAt(y);
	}

	@Override
	public final int getHeight() {
		return owner.frameHeight;
	}

	@Override
	public final int getHeightAt(int x) {
		return texture.getHeightAt(x);
	}

	@Override
	public final int getWidth() {
		return owner.frameWidth;
	}
}
