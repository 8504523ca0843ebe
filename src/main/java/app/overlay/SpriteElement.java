package app.overlay;

import app.graphics.BatchApi;
import game.sfx.GfxBase;

/**
 * A single sprite drawn at a fixed position, colour and animation time.
 */
public final class SpriteElement extends Drawable {
	public GfxBase sprite;
	public int x;
	public int y;
	public int z;
	public int color;
	public long time;

	@Override
	public int getWidth() {
		return this.x;
	}

	@Override
	public int getHeight() {
		return this.y;
	}

	@Override
	public int getBaseline() {
		return this.z;
	}

	@Override
	public void draw(BatchApi batch) {
		this.sprite.drawWithColor(batch, this.x, this.y, this.time, this.color);
	}
}
