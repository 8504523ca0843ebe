/*
 * Base for timed graphics identified by an IntCode key, with equality and hashing on key.value
 * alone. It holds the timing settings that subclasses fold into the time they pass when drawing: a
 * delay, a position-based jitter, a time scale in percent, a dither, reversal, an optional colour
 * filter and a fade. drawPositioned and drawWithColor shift the draw point by the origin and use
 * the stored width and height, which subclasses may fill in only once the graphic is acquired.
 * resolve checks the timing settings and returns one message for each bad setting.
 */
package game.sfx;

import app.graphics.BatchApi;
import galvorio.VectorPath;
import app.pixel.SimpleCanvas;
import app.ids.IntCode;
import app.events.Cancelable;
import locale.AppLocale;
import util.compare.FieldMarker;

public abstract class GfxBase extends SimpleCanvas implements Cancelable, FieldMarker, app.stage.Stage {

	public static final IntCode ZERO_KEY = IntCode.valueOf(0);
	
	public final IntCode key;
	
	public int width;
	public int height;
	
	/**
	 * Subtracted from the draw position: drawing at (100, 50) with origin (8, 4) draws at (92,
	 * 46).
	 */
	public int originX, originY;
	
	public int delay;
	public int jitterRange;
	/**
	 * Subclasses use this as a time scale in percent: 100 leaves the time unchanged, 50 halves it
	 * and 0 freezes it at zero.
	 */
	public short alphaPercent;
	public boolean jitter;
	public boolean reversed;
	public app.color.Chroma filter;
	/**
	 * Subclasses treat Integer.MAX_VALUE as no fade. Otherwise a positive value fades out and a
	 * negative value fades in over its absolute value.
	 */
	public int fadeStart;
	public int fadeOffset;
	
	public GfxBase(IntCode key) {
		this.key = key;
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof GfxBase) && (key.value == ((GfxBase)obj).key.value);
	}

	@Override
	public final int hashCode() {
		return key.value;
	}
	
	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return "gfx-" + key.value;
	}
	
	@Override
	public final Object getValue() {
		return key;
	}
	
	@Override
	public abstract void run();

	@Override
	public abstract void pause();

	@Override
	public abstract void drawRegionTimed(BatchApi canvas, int x, int y, int w, int h, long elapsedTime);

	@Override
	public abstract int getWidthAt(int y);
	
	@Override
	public abstract int getHeight();
	
	@Override
	public abstract int getHeightAt(int x);
	
	@Override
	public abstract int getWidth();
	
	public abstract int getExtent();
	
	/**
	 * Uses the stored width and height rather than values given by the caller, so a graphic whose
	 * size has not been set yet draws a 0x0 region.
	 */
	public final void drawPositioned(BatchApi canvas, int x, int y, long elapsedTime) {
		drawRegionTimed(canvas, x - originX, y - originY, width, height, elapsedTime);
	}
	
	public final void drawWithColor(BatchApi canvas, int x, int y, long elapsedTime, int argb) {
		// Every push here is matched by the pop below, so the colour stack is left as it was
		// found.
		canvas.pushColor(argb);
		drawRegionTimed(canvas, x - originX, y - originY, width, height, elapsedTime);
		canvas.popColor();
	}
	
	public final IntCode getKey() {
		return key;
	}

	/**
	 * The problems of this graphic's timing settings, each led by the label of the model that uses
	 * it; empty when there are none.
	 */
	public final VectorPath resolve(String label) {
		VectorPath messages = new VectorPath('\0', 2);
		// The checks are independent, so one graphic can report up to three messages.
		if (alphaPercent < 0)
			messages.addText(label + "/" + this + ": the time scale needs to be 0% or more.");
		if (delay < 0)
			messages.addText(label + "/" + this + ": the delay cannot be negative.");
		if (jitter && jitterRange < 0)
			messages.addText(label + "/" + this + ": the jitter range cannot be negative.");
		return messages;
	}
	
}
