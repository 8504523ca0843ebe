/*
 * Draws a padded texture for its owning GfxSprite with a border cut off each edge of the frame, so
 * that pixels outside the frame do not leak in. With smooth scaling the inset comes from the
 * canvas width scale; otherwise it is 1 pixel. On Platform.K the inset is doubled. The size it
 * reports is the owner's frame minus 2 on each axis, and run and pause do nothing because the
 * owner manages the texture's lifetime.
 */
package game.sfx;

import app.graphics.BatchApi;
import app.pixel.SimpleCanvas;
import app.config.ConfigReport;
import app.translate.ServiceInfo2;
import app.math.MathUtil;
import app.film.PictBase;
import app.system.Platform;

public final class GfxSmoothed extends SimpleCanvas {

	public final GfxSprite owner;
	public final PictBase texture;
	public final boolean smoothScaling;
	
	public GfxSmoothed(GfxSprite owner, PictBase texture, boolean smoothScaling) {
		this.owner = owner;
		this.texture = texture;
		this.smoothScaling = smoothScaling;
	}
	
	@Override
	public final void drawRegionTimed(BatchApi canvas, int x, int y, int w, int h, long elapsedTime) {
		int insetX, insetY, frameX, frameY;
		final int regionW;
		final int regionH;
		if (this.smoothScaling) {
			float scale = canvas.getWidthScale();
			// Derives the inset from the current scale, so the trimmed border changes when the
			// canvas scale changes. The vertical inset uses the same value as the horizontal one.
			insetX = MathUtil.toInt(0.99f / scale);
			insetY = insetX;
		}
		else {
			insetX = 1;
			insetY = 1;
		}
		
		ServiceInfo2 info = ConfigReport.getApp().getDeviceInfo();
		Platform p = (info != null) ? info.platform : Platform.UNKNOWN;
		if (p == Platform.K) {
			insetX *= 2;
			insetY *= 2;
		}
		// The draw point is moved by one pixel whatever the inset, which matches the 2 taken off
		// in getWidth and getHeight.
		frameX = x + 1;
		frameY = y + 1;
		// The inset is taken from both sides. A 34-pixel frame with an inset of 1 keeps 32 pixels,
		// and with the doubled inset of 2 it keeps 30.
		regionW = owner.frameWidth - insetX - insetX;
		regionH = owner.frameHeight - insetY - insetY;
		this.texture.drawExtended(canvas, frameX, frameY, w, h, insetX, insetY, regionW, regionH, elapsedTime);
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
		return owner.frameHeight - 2;
	}
	
	@Override
	public final int getHeightAt(int x) {
		return texture.getHeightAt(x);
	}
	
	@Override
	public final int getWidth() {
		return owner.frameWidth - 2;
	}
	
}
