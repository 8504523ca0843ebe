/*
 * A timed sprite that, while acquired through run, draws its own texture with the GfxBase timing,
 * and otherwise draws its child graphic with the child-prefixed settings and an optional scale or
 * mirror. run counts references: the first one builds the drawable, which is wrapped according to
 * the rendering type and any insets, and records the sizes. With RenderMode.ALL it builds three
 * textures, each retained under a different style slot, and the current tile layer picks one of
 * them at draw time. pause undoes run and clears everything when the count reaches zero. The size
 * queries follow the same order: acquired texture, then child, then zero.
 */
package game.sfx;

import app.graphics.BatchApi;
import app.beam.BeamGfx;
import app.pixel.Canvas;
import app.color.ColorUtils;
import app.config.ConfigReport;
import app.effects.InsetWrapper;
import app.error2.ArenaException;
import app.format.FormatBase;
import app.ids.IntCode;
import app.game.model.LayerLevel;
import app.math.PositionHash;
import app.overlay.TileRenderer;
import app.film.PictBase;
import app.scale.ScaleMode;
import app.objects.DispatchSerializer;
import app.atlas.SoundGroup;

public final class GfxSprite extends GfxBase {

	public static final DispatchSerializer SPRITE_CACHE = new DispatchSerializer(16);

	public PictureType rendering;

	public PictBase texture;
	public short insetLeft, insetRight, insetTop, insetBottom;
	
	public GfxBase child;
	public int childOffsetX;
	public int childJitter;
	public short childAlpha;
	public boolean childDither;
	public boolean childReversed;
	public int childFadeStart;
	public int childFadeOffset;
	public int childScale;
	public boolean childFlipX;
	/** Carried over by the asset bank when a definition is reloaded; drawing doesn't read them. */
	public int childOffsetY;
	public int sortOrder;
	public LayerLevel layer;
	
	public boolean forceVisible;
	public RenderMode retainMode;
	
	/**
	 * Set only for RenderMode.ALL, on the first run. Entry 0 is the original texture and entries 1
	 * and 2 are copies; each has a matching entry in frameGfxs.
	 */
	public PictBase[] frameTextures;
	public Canvas activeGfx;
	public Canvas[] frameGfxs;
	public int frameWidth, frameHeight;
	/**
	 * Counts run calls that pause has not yet matched. It counts only calls made while a texture
	 * is set and isVisible() is true, and it decides whether drawing uses the texture or the
	 * child.
	 */
	public int refCount = 0;
	
	public GfxSprite(IntCode key) {
		super(key);
	}

	/**
	 * Leaves childOffsetY, sortOrder and layer at their defaults. The insets are cast to short, so
	 * values outside the short range wrap.
	 */
	public static GfxSprite create(IntCode key,
		boolean forceVisible, RenderMode retain, PictureType rend, PictBase texture, int insetLeft, int insetRight, int insetTop, int insetBottom,
		GfxBase child, int childOffsetX, int childJitter, short childAlpha, boolean childDither, boolean childReversed,
		int childFadeStart, int childFadeOffset, int childScale, boolean childFlipX,
		int originX, int originY, int delay, int jitterRange, short alphaPercent, boolean jitter, boolean reversed, app.color.Chroma filter, int fadeStart, int fadeOffset) {
		GfxSprite result = new GfxSprite(key);
		
		result.originX = originX;
		result.originY = originY;
		result.width = 0;
		result.height = 0;	// the true width/height is set on the first run call
		result.delay = delay;
		result.jitterRange = jitterRange;
		result.alphaPercent = alphaPercent;
		result.jitter = jitter;
		result.reversed = reversed;
		result.filter = filter;
		result.fadeStart = fadeStart;
		result.fadeOffset = fadeOffset;
		result.forceVisible = forceVisible;
		result.retainMode = retain;
		result.rendering = rend;
		result.texture = texture;
		result.insetLeft = (short)insetLeft;
		result.insetRight = (short)insetRight;
		result.insetTop = (short)insetTop;
		result.insetBottom = (short)insetBottom;
		result.child = child;
		result.childOffsetX = childOffsetX;
		result.childJitter = childJitter;
		result.childAlpha = childAlpha;
		result.childDither = childDither;
		result.childReversed = childReversed;
		result.childFadeStart = childFadeStart;
		result.childFadeOffset = childFadeOffset;
		result.childScale = childScale;
		result.childFlipX = childFlipX;
		
		return result;
	}
	
	/**
	 * Maps a slot index to a style: the indexes -2 to 2 have fixed styles, Integer.MAX_VALUE gives
	 * null and any other index throws. For RenderMode.ALL, run passes 0, 1 and 2, which give the
	 * error, warn and ok styles.
	 */
	public static SoundGroup getSlotForIndex(int index) {
		switch (index) {
			case Integer.MAX_VALUE: return null;
			case -2: return FormatBase.infoStyle;
			case 0: return FormatBase.errorStyle;
			case 1: return FormatBase.warnStyle;
			case 2: return FormatBase.okStyle;
			case -1: return ConfigReport.getApp().activeTask;
			default: throw new ArenaException("Index not implemented: " + index, 0);
		}
	}
	
	@Override
	public void drawRegionTimed(BatchApi canvas, int x, int y, int w, int h, long elapsedTime) {
		if (refCount > 0) {
			// Hashing the draw position means a given spot always gets the same extra offset, in
			// the range of the remainder by jitterRange.
			long renderTime = elapsedTime + delay;
			if (jitterRange > 0) {
				long offs = (long)(PositionHash.hash(x, y) % jitterRange);
				renderTime = renderTime + offs;
			}
			// With fadeStart 200 and fadeOffset 100, the graphic is drawn at full alpha until time
			// 100, then alpha falls to 0.75 at 150 and to zero at 300. With fadeStart -200, it
			// fades in, reaching 0.25 at time 50. It switches to the fade-out branch once the time
			// reaches 200, provided fadeOffset is greater than 0.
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
							// Returns before anything is pushed, so no pop is needed. Nothing is
							// drawn once the fade-out has ended.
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
			// The cases 0 and 100 skip the multiplication. For example, a scale of 50 turns 300
			// into 150 using long integer division.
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
				// Adds the low 16 bits of the position hash, from 0 to 65535.
				long dither = (long)(PositionHash.hash(x, y) & 65535);
				midTime = midTime + dither;
			}
			long finalTime;
			if (reversed) {
				// Reversal maps t to -(t + 1), so 0 becomes -1 and 5 becomes -6. No reversed time
				// equals an unreversed time of 0 or more.
				finalTime = -(midTime + 1L);
			}
			else {
				finalTime = midTime;
			}
			final Canvas gfx;
			// With three frames, the current layer is mapped through RenderMode.fromLevel and
			// indexOfRetain to pick the frame. With no current layer, the first frame is used.
			if (frameTextures == null) {
				gfx = activeGfx;
			}
			else {
				LayerLevel target = TileRenderer.currentLayer;
				if (target != null) {
					int index = indexOfRetain(RenderMode.fromLevel(target));
					gfx = frameGfxs[index];
				}
				else {
					gfx = activeGfx;
				}
			}
			if (filter != null) {
				filter.renderRect(gfx, canvas, x, y, w, h, finalTime);
			}
			else {
				gfx.drawRegionTimed(canvas, x, y, w, h, finalTime);
			}
			if (fadeStart != Integer.MAX_VALUE) {
				canvas.popColor();
			}
		}
		else if (child != null) {
			long renderTime = elapsedTime + childOffsetX;
			if (childJitter > 0) {
				long offs = (long)(PositionHash.hash(x, y) % childJitter);
				renderTime = renderTime + offs;
			}
			if (childFadeStart != Integer.MAX_VALUE) {
				int absFade = (childFadeStart >= 0) ? childFadeStart : -childFadeStart;
				boolean invert = (childFadeStart > 0) || ((childFadeStart < 0) && (childFadeOffset > 0) && (renderTime >= absFade));
				if (invert) {
					if (renderTime < childFadeOffset) {
						canvas.pushColor(-1);
					}
					else {
						float alpha = 1.0f - (float)(renderTime - childFadeOffset) / (float)absFade;
						if (alpha > 0.0f) {
							int shade = ColorUtils.scaleAlpha(-1, alpha);
							canvas.pushColor(shade);
						}
						else {
							// As above, this returns before any colour or transform is pushed, so
							// the stacks stay balanced.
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
			if (childAlpha == 0) {
				midTime = 0L;
			}
			else if (childAlpha == 100) {
				midTime = renderTime;
			}
			else {
				midTime = (renderTime * childAlpha) / 100L;
			}
			if (childDither) {
				long dither = (long)(PositionHash.hash(x, y) & 65535);
				midTime = midTime + dither;
			}
			long finalTime;
			if (childReversed) {
				finalTime = -(midTime + 1L);
			}
			else {
				finalTime = midTime;
			}
			// A scale of 150 with mirroring gives scaleX -1.5 and scaleY 1.5 about the centre of
			// the rectangle. The transform is popped right after drawing.
			if (childFlipX || (childScale != 100)) {
				float scale = (childScale) / 100f;
				if (childFlipX) {
					scale = -scale;
				}
				float scaleX = scale;
				float scaleY = (childScale) / 100f;
				canvas.scaleAboutPoint(scaleX, scaleY, x + (float)w / 2, y + (float)h / 2);
			}
			// The filter used is the sprite's own, not a child setting.
			if (filter != null) {
				filter.renderRect(child, canvas, x, y, w, h, finalTime);
			}
			else {
				child.drawRegionTimed(canvas, x, y, w, h, finalTime);
			}
			if (childFlipX || (childScale != 100)) canvas.popTransform();
			if (childFadeStart != Integer.MAX_VALUE) {
				canvas.popColor();
			}
		}
	}

	@Override
	public void run() {
		// Later calls keep frameCount at 0, so nothing is rebuilt, but each call still retains the
		// textures again below.
		if ((texture != null) && isVisible()) {
			int frameCount = 0;
			if (refCount == 0) {
				if (retainMode == RenderMode.ALL) {
					frameCount = 3;
					frameTextures = new PictBase[frameCount];
					frameTextures[0] = texture;
					for (int k = 1; k < frameTextures.length; k++) {
						PictBase textureCopy = (PictBase)PictBase.EMPTY_CACHE.copy(texture);
						frameTextures[k] = textureCopy;
					}
					frameGfxs = new Canvas[frameCount];
				}
				else {
					frameCount = 1;
				}
			}
			for (int k = 0; k < frameCount; k++) {
				final PictBase pict = (frameTextures == null) ? texture : frameTextures[k];
				final Canvas row1;
				// BEAM and PICT_PADDED wrap the texture with this sprite as owner, and the padded
				// kind smooths only for SMOOTH_MIPMAP textures. PICT draws the texture directly,
				// and any other type throws.
				switch (rendering) {
					case BEAM: {
						row1 = new BeamGfx(this, pict);
						break;
					}
					case PICT_PADDED: {
						boolean hires = (pict.getScalingType() == ScaleMode.SMOOTH_MIPMAP);
						row1 = new GfxSmoothed(this, pict, hires);
						break;
					}
					case PICT:
						row1 = pict;
						break;
					default: throw new ArenaException("Rend not implemented: " + rendering, 0);
				}
				final Canvas gfx;
				// The inset wrapper is added only when at least one inset is nonzero.
				if ((insetLeft != 0) || (insetRight != 0) || (insetTop != 0) || (insetBottom != 0)) {
					gfx = new InsetWrapper(row1, insetLeft, insetRight, insetTop, insetBottom);
				}
				else {
					gfx = row1;
				}
				if (frameTextures == null) {
					activeGfx = gfx;
				}
				else {
					if (k == 0) activeGfx = gfx;
					frameGfxs[k] = gfx;
				}
			}
			if (frameTextures != null) {
				for (int k = 0; k < frameTextures.length; k++) {
					// Frame k is retained under the slot for index k. A single texture uses the
					// slot that indexOfRetain gives for retainMode, which is null for the mode
					// with ordinal 2.
					frameTextures[k].retainWith(null, getSlotForIndex(k));
				}
			}
			else {
				int index = indexOfRetain(retainMode);
				texture.retainWith(null, getSlotForIndex(index));
			}
			// The sizes are recorded only on the first acquisition. The frame size comes from the
			// raw texture, while width and height come from the wrapped drawable; a padded sprite,
			// for example, reports the frame minus 2.
			if (refCount == 0) {
				if (frameTextures == null) {
					this.frameWidth = texture.getWidth();
					this.frameHeight = texture.getHeight();
				}
				else {
					this.frameWidth = frameTextures[0].getWidth();
					this.frameHeight = frameTextures[0].getHeight();
				}
				this.width = activeGfx.getWidth();
				this.height = activeGfx.getHeight();
			}
			refCount++;
		}
	}

	@Override
	public void cancel() {
		// Passes cancel on to every texture it holds and leaves refCount unchanged.
		if (texture != null) {
			if (frameTextures == null) {
				texture.cancel();
			}
			else {
				for (int k = 0; k < frameTextures.length; k++) {
					frameTextures[k].cancel();
				}
			}
		}
	}
	
	@Override
	public void pause() {
		// Must mirror run under the same conditions. When the count reaches zero it clears the
		// built drawables and sizes, so the next run rebuilds them.
		if ((texture != null) && isVisible()) {
			refCount--;
			if (frameTextures != null) {
				for (int k = 0; k < frameTextures.length; k++) {
					frameTextures[k].pause();
				}
			}
			else {
				texture.pause();
			}
			if (refCount == 0) {
				this.activeGfx = null;
				this.frameGfxs = null;
				this.frameTextures = null;
				this.width = 0;
				this.height = 0;
			}
		}
	}

	@Override
	public int getWidthAt(int y) {
		// While acquired, the size queries use the built drawable or the recorded size. Otherwise
		// they ask the child, or return 0 if there is none.
		if (refCount > 0) {
			return activeGfx.getWidthAt(y);
		}
		else if (child != null) {
			return child.getWidthAt(y);
		}
		return 0;
	}
	
	@Override
	public int getHeight() {
		if (refCount > 0) {
			return height;
		}
		else if (child != null) {
			return child.getHeight();
		}
		return 0;
	}
	
	@Override
	public int getHeightAt(int x) {
		if (refCount > 0) {
			return activeGfx.getHeightAt(x);
		}
		else if (child != null) {
			return child.getHeightAt(x);
		}
		return 0;
	}
	
	@Override
	public int getWidth() {
		if (refCount > 0) {
			return width;
		}
		else if (child != null) {
			return child.getWidth();
		}
		return 0;
	}
	
	@Override
	public int getExtent() {
		// Checks isVisible rather than refCount, so it reads the texture even when the sprite is
		// not acquired. It returns the image width plus the left and right insets.
		if (this.isVisible()) {
			return texture.getImageWidth() + insetLeft + insetRight;
		}
		else if (child != null) {
			return child.getExtent();
		}
		return 0;
	}
	
	// maps a retain mode (by ordinal) to its style slot index
	public final int indexOfRetain(RenderMode r) {
		// The mapping depends on the declaration order of RenderMode, so reordering or inserting
		// constants changes the slot each mode maps to.
		switch (r.ordinal()) {
			case 0:		return -1;
			case 1:		return -2;
			case 2:		return Integer.MAX_VALUE;
			case 3:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:	return 2;
			case 23:	return 1;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:	return 0;
			default: throw new ArenaException("Retain not implemented: " + retainMode, 0);
		}
	}
	
	public final RenderMode getRetainMode() {
		return this.retainMode;
	}

	public final boolean isVisible() {
		return this.forceVisible || ConfigReport.getApp().getDeviceInfo().isEnabled();
	}

	public final void setRetainMode(RenderMode val) {
		// The new mode also passes down a chain of GfxSprite children. It is only stored; run
		// reads it on the next first acquisition.
		this.retainMode = val;
		if (this.child instanceof GfxSprite) {
			((GfxSprite)this.child).setRetainMode(val);
		}
	}
	
}
