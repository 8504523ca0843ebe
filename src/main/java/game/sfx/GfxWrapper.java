/*
 * Adapts an existing Canvas into a GfxBase under a numeric key. create rejects keys of 1000000 or
 * more, takes its size from the delegate and sets timing values under which the time passes
 * through unchanged. For kind 0, drawing and sizing go straight to the delegate as a BaseNode. For
 * any other kind, drawing applies the same steps as GfxSprite: delay and jitter offset, fade, time
 * scale, dither, reversal and optional filter. run, pause and cancel do nothing, so the wrapper
 * has no acquire or release cycle and is always ready to draw.
 */
package game.sfx;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.color.ColorUtils;
import app.error2.ArenaException;
import app.ids.IntCode;
import app.math.PositionHash;
import app.editor.BaseNode;

public final class GfxWrapper extends GfxBase {

	/**
	 * 0 selects the BaseNode path; any other value selects the timing path. create always passes
	 * 1.
	 */
	public final int kind;
	public Canvas delegate;

	public GfxWrapper(IntCode pictKey, int kind) {
		super(pictKey);
		this.kind = kind;
	}

	public static GfxWrapper createDefault(Canvas gfx) {
		return create(70451, gfx);
	}

	public static GfxWrapper create(int id, Canvas gfx) {
		IntCode pictKey = IntCode.valueOf(id);
		// The limit applies to the key's value after IntCode.valueOf.
		if (pictKey.value >= 1000000) {
			throw new ArenaException("Local GFX IDs need to be less than 1000000.", 0);
		}
		GfxWrapper result = new GfxWrapper(pictKey, 1);
		// The two setup methods set separate fields, so their order does not matter. The width and
		// height are read once here and do not follow later changes to the delegate's size.
		result.clearState();
		result.delegate = gfx;
		result.width = gfx.getWidth();
		result.height = gfx.getHeight();
		result.resetState();
		return result;
	}
	
	private void resetState() {
		// A scale of 100 returns the time as it is, and Integer.MAX_VALUE turns the fade off.
		// Together with clearState, drawing then passes elapsedTime to the delegate unchanged.
		alphaPercent = 100;
		jitter = false;
		reversed = false;
		filter = null;
		fadeStart = Integer.MAX_VALUE;
		fadeOffset = 0;
	}
	
	private void clearState() {
		originX = 0;
		originY = 0;
		delay = 0;
		jitterRange = 0;
	}
	
	private void updateState() {
		// :: No op
	}
	
	private void flushState() {
		// :: No op
	}
	
	@Override
	public final void run() {
	}

	@Override
	public final void pause() {
	}

	/** Nothing is loading, so there is nothing to cancel. */
	@Override
	public final void cancel() {
	}

	@Override
	public final void drawRegionTimed(BatchApi canvas, int x, int y, int w, int h, long elapsedTime) {
		switch (kind) {
			// The time goes through unadjusted, and the delegate must be a BaseNode or the cast
			// fails.
			case 0: {
				BaseNode node = (BaseNode)delegate;
				node.drawRegionTimed(canvas, x, y, w, h, elapsedTime);
				break;
			}
			default: {
				// Same steps as in GfxSprite. With the values set by create, the delay is 0 and
				// jitter is off, so finalTime equals elapsedTime.
				long renderTime = elapsedTime + delay;
				if (jitterRange > 0) {
					long offs = (long)(PositionHash.hash(x, y) % jitterRange);
					renderTime = renderTime + offs;
				}
				if (fadeStart != Integer.MAX_VALUE) {
					int absFade = (fadeStart >= 0) ? fadeStart : -fadeStart;
					boolean invert = (fadeStart > 0) || ((fadeStart < 0) && (fadeOffset > 0) && (renderTime >= absFade));
					if (invert) {
						if (renderTime < fadeOffset) {
							canvas.pushColor(-1);
						}
						else {
							float alpha = 1.0f - (float)(renderTime - fadeOffset) / (float)absFade;
							if (alpha > 0.0f) {
								int shade = ColorUtils.scaleAlpha(-1, alpha);
								canvas.pushColor(shade);
							}
							else {
								// Returns before any push once the fade-out has ended, so nothing
								// is drawn and no pop is owed.
								return;
							}
						}
					}
					else {
						if (renderTime < absFade) {
							float alpha = (float)renderTime / (float)absFade;
							int shade = ColorUtils.scaleAlpha(-1, alpha);
							canvas.pushColor(shade);
						}
						else {
							canvas.pushColor(-1);
						}
					}
				}
				long midTime;
				if (alphaPercent == 0) {
					midTime = 0L;
				}
				else if (alphaPercent == 100) {
					midTime = renderTime;
				}
				else {
					midTime = (renderTime * alphaPercent) / 100L;
				}
				if (jitter) {
					long dither = (long)(PositionHash.hash(x, y) & 65535);
					midTime = midTime + dither;
				}
				long finalTime;
				if (reversed) {
					finalTime = -(midTime + 1L);
				}
				else {
					finalTime = midTime;
				}
				if (filter != null) {
					filter.renderRect(delegate, canvas, x, y, w, h, finalTime);
				}
				else {
					delegate.drawRegionTimed(canvas, x, y, w, h, finalTime);
				}
				// Pops the colour pushed by the fade step, which ran only under this same
				// condition.
				if (fadeStart != Integer.MAX_VALUE) {
					canvas.popColor();
				}
				break;
			}
		}
	}

	@Override
	public final int getWidthAt(int y) {
		switch (kind) {
			case 0: {
				BaseNode node = (BaseNode)delegate;
				return node.getWidthAt(y);
			}
			default: {
				return delegate.getWidthAt(y);
			}
		}
	}
	
	@Override
	public final int getHeight() {
		switch (kind) {
			case 0: {
				BaseNode node = (BaseNode)delegate;
				return node.getHeight();
			}
			default: {
				return delegate.getHeight();
			}
		}
	}
	
	@Override
	public final int getHeightAt(int x) {
		switch (kind) {
			case 0: {
				BaseNode node = (BaseNode)delegate;
				return node.getHeightAt(x);
			}
			default: {
				return delegate.getHeightAt(x);
			}
		}
	}
	
	@Override
	public final int getWidth() {
		switch (kind) {
			case 0: {
				BaseNode node = (BaseNode)delegate;
				return node.getWidth();
			}
			default: {
				return delegate.getWidth();
			}
		}
	}
	
	@Override
	public final int getExtent() {
		// The extent is the delegate's full width, so it equals getWidth for both kinds.
		switch (kind) {
			case 0: {
				BaseNode node = (BaseNode)delegate;
				return node.getWidth();
			}
			default: {
				return delegate.getWidth();
			}
		}
	}
	
}
