package game.sfx;

import app.ids.IntCode;
import app.input.MouseDevice;

/**
 * Cursor whose lifecycle and drawing calls all do nothing, for keys that need a cursor object but
 * no visible change.
 */
public final class NullCursor extends Cursor2 {

	public NullCursor(IntCode key) {
		super(key);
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
	public final void drawOnto(MouseDevice canvas) {
	}

	@Override
	public final void eraseFrom(MouseDevice canvas) {
	}

}
