package game.sfx;

import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.error2.ArenaException;
import app.ids.IntCode;
import app.input.MouseDevice;

public final class LocalCursor extends Cursor2 {

	public AnimatedCursor texture;
	
	public LocalCursor(IntCode key) {
		super(key);
	}

	/**
	 * Builds a cursor from a caller-supplied texture; ids of 1000000 and above are rejected with
	 * an ArenaException.
	 */
	public static LocalCursor create(int id, AnimatedCursor texture) {
		IntCode cursorKey = IntCode.valueOf(id);
		if (cursorKey.value >= 1000000) {
			throw new ArenaException("Local CUR IDs need to be less than 1000000.", 0);
		}
		LocalCursor result = new LocalCursor(cursorKey);
		result.texture = texture;
		return result;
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

	/**
	 * Two local cursors count as the same when they share the identical texture instance, whatever
	 * their keys; other cursors fall back to key comparison.
	 */
	@Override
	public final boolean sameKeyAs(Cursor2 other) {
		if (other instanceof LocalCursor) {
			return (texture == ((LocalCursor)other).texture);
		}
		else {
			return super.sameKeyAs(other);
		}
	}
	
	/**
	 * Drawing applies the texture and erasing pops it; with no texture both calls do nothing. The
	 * canvas must be a MouseHandler or the cast fails.
	 */
	@Override
	public final void drawOnto(MouseDevice canvas) {
		if (texture != null) {
			MouseHandler device = (MouseHandler)canvas;
			device.applyCursor(texture);
		}
	}

	@Override
	public final void eraseFrom(MouseDevice canvas) {
		if (texture != null) {
			MouseHandler device = (MouseHandler)canvas;
			device.popCursor(texture);
		}
	}
	
}
