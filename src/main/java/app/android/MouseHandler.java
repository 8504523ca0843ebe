/*
 * Tracks mouse position, button states and runs of clicks, and passes each mouse event on to its
 * registered pointer listeners in list order. It also edits cursor state held by the host:
 * pushMode and popMode change host.modeStack under its lock, and popCursor removes a cursor from
 * host.pendingCursors and then shows the newest one left, else the host's default cursor, else the
 * system arrow.
 */
package app.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.input.Mark;
import app.input.MouseDevice;
import app.input.PointerListener;
import app.input.ToggleMode;
import app.model.TaggedValue;
import app.pixel.Bitmap;

public final class MouseHandler implements MouseDevice, PointerListener {


	public final GdxApplication host;

	public final ObjectList<PointerListener> listeners;

	public int mouseX, mouseY;
	public final boolean[] buttonDown;


	public MouseHandler(GdxApplication host) {
		this.host = host;
		listeners = new ObjectList<PointerListener>(4, true);

		mouseX = 0;
		mouseY = 0;
		// One flag per Mark value; button codes outside that range are not tracked.
		this.buttonDown = new boolean[Mark.VALUES.length];
	}

	public AnimatedCursor loadCursor(Bitmap image, int xO, int yO) {
		// Builds a cursor of one frame, whose single duration entry is 0.
		return host.createCursor(new Bitmap[] {image}, new int[1], xO, yO);
	}

	public void pushMode(ToggleMode mode) {
		var h = host;
		// In the shown code modeStack is changed only while synchronized on it.
		synchronized (h.modeStack) {
			h.modeStack.add(mode);
		}
		if (mode == null) {
			mode = ToggleMode.DISABLE;
		}
	}

	public void popMode() {
		var h = host;
		ToggleMode mode;
		synchronized (h.modeStack) {
			var stack = h.modeStack;
			// Each popMode must follow an earlier pushMode, since the last index is removed with
			// no size check.
			stack.remove(stack.size() - 1);
			mode = stack.size() > 0 ? stack.get(stack.size() - 1) : null;
		}
		if (mode == null) {
			mode = ToggleMode.DISABLE;
		}
	}

	public void applyCursor(AnimatedCursor cursor) {

		var h = host;
		if (h.paused == false) {
			h.applyCursor(cursor);
		}
	}

	public void popCursor(AnimatedCursor cursor) {

		var h = host;
		// While paused, the cursor queue and the shown cursor are left untouched.
		if (h.paused == true) return;


		try {
			var queue = h.pendingCursors;

			if (cursor != null) {
				// Searches from the newest end and removes only the latest entry that is this
				// exact instance.
				int i = queue.size() - 1;
				boolean found = false;
				while (i >= 0) {
					if (cursor == queue.get(i)) {
						queue.remove(i);
						found = true;
						break;
					} else i--;
				}

				// A miss on an empty queue means more pops than pushes; a miss on a non-empty
				// queue means this cursor is not in it.
				if (found == false && queue.size() <= 0) {
					Diagnostics.logWarnMessage("Too many undoCursor() compared to pushCursor(...).");
				} else if (found == false) {
					Diagnostics.logWarnMessage("Cursor for undoCursor() not found.");
				}

			}

			if (queue.size() > 0) {
				// Resetting lastCursorTime sends advanceCursor down its first-frame path, which
				// shows frame 0 and restarts the animation clock.
				h.lastCursorTime = Long.MIN_VALUE;
				AnimatedCursor.advanceCursor(queue.get(queue.size() - 1));
			} else if (h.cursor != null) {
				h.applyCursor(h.cursor);
			} else {
				Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
			}
		} catch (Exception failed) {
			Diagnostics.logSevere("Error setting native mouse cursor.", failed);
		}

	}

	/** Longest time between two presses of one run of clicks. */
	static final long CLICK_INTERVAL_MS = 400L;
	/** Clicks in a row of the primary (0) and secondary (1) button, and when each last went down. */
	private final int[] clickCounts = new int[2];
	private final long[] lastDown = new long[2];

	@Override
	public int getClickCount(boolean secondary) {
		return clickCounts[secondary ? 1 : 0];
	}

	@Override
	public TaggedValue getType() {
		return MOUSE_TYPE;
	}

	@Override
	public void reset() {
		var ls = listeners;
		int i = 0;
		while (i < ls.size()) {
			ls.get(i++).reset();
		}
	}

	@Override
	public void onScroll(float delta) {
		var ls = listeners;
		int i = 0;
		while (i < ls.size()) {
			ls.get(i++).onScroll(delta);
		}
	}

	@Override
	public void onMove(int x, int y) {
		mouseX = x;
		mouseY = y;
		var ls = listeners;
		int i = 0;
		while (i < ls.size()) {
			ls.get(i++).onMove(x, y);
		}
	}

	@Override
	public void onButtonState(int x, int y, int button, boolean isDown) {
		mouseX = x;
		mouseY = y;
		var bs = this.buttonDown;
		// Out-of-range button codes are still passed to listeners but are not stored.
		if (button >= 0 && button < bs.length) {
			bs[button] = isDown;
		}
		// A press soon after the last press of the same button continues its run of clicks.
		if (isDown && button >= 0 && button < 2) {
			long now = System.currentTimeMillis();
			// e.g. presses at 1000 ms and 1300 ms give a count of 2; a third press at 1800 ms
			// comes 500 ms later and starts again at 1.
			clickCounts[button] = (now - lastDown[button] <= CLICK_INTERVAL_MS) ? clickCounts[button] + 1 : 1;
			lastDown[button] = now;
		}
		var ls = listeners;
		int i = 0;
		while (i < ls.size()) {
			ls.get(i++).onButtonState(x, y, button, isDown);
		}
	}

}
