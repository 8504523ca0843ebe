package app.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;

import app.events.Pausable;
import app.math.MathUtil;

/**
 * Cursor that cycles frames over time; frameDurations are in milliseconds and index-aligned with
 * cursors.
 */
public final class AnimatedCursor implements Pausable {


	public final GdxApplication host;

	public final com.badlogic.gdx.graphics.Cursor[] cursors;
	public final int[] frameDurations;
	public int frameIndex;
	public int totalDuration;


	public AnimatedCursor(GdxApplication host, Cursor[] cursors, int[] frameDurations) {
		this.host = host;
		this.cursors = cursors;
		this.frameDurations = frameDurations;

		// Sum of all frame durations, used as one loop length.
		int total = 0;
		for (int i = 0; i < frameDurations.length; i++) {
			total += frameDurations[i];
		}
		this.totalDuration = total;
	}

	@Override
	public void pause() {
		// Nothing to do.
	}

	/**
	 * Refreshes the shown cursor frame according to the elapsed time.
	 * @param c The cursor that has to be updated.
	 */
	public static void advanceCursor(AnimatedCursor c) {

		GdxApplication h = c.host;
		var cs = c.cursors;
		long ms = Math.round(h.elapsedTime * 1000.0);

		// First frame, first loop. Just apply cursor and return.
		if (h.lastCursorTime == Long.MIN_VALUE) {
			h.lastCursorTime = ms;
			c.frameIndex = 0;
			Gdx.graphics.setCursor(cs[0]);
			return;
		}

		// For less than two frames there's no progression to be done.
		int loopDuration = c.totalDuration;
		// With a non-positive loop the wrap below would not be meaningful, so it is skipped.
		if (cs.length < 2 || loopDuration <= 0) return;

		// Time since the animation started, wrapped into one loop
		long delayTime = ms - h.lastCursorTime;
		long progress = MathUtil.wrapTime(delayTime, loopDuration);

		// Advance frame index, depending on past time
		int index = 0;
		var fs = c.frameDurations;
		// Walks frames until the remainder fits; with durations 100,200 and progress 150 the index
		// becomes 1.
		while (progress >= fs[index]) {
			progress -= fs[index++];
		}

		if (index != c.frameIndex) {
			c.frameIndex = index;
			Gdx.graphics.setCursor(cs[index]);
		}
	}

}
