/*
 * StateListener whose reset does nothing and whose onStateChanged forwards only releases to
 * onToggleOff, ignoring the second flag.
 */
package app.ui8;

public abstract class StateListenerAdapter implements StateListener {
	@Override
	public final void reset() {
	}

	@Override
	public final void onStateChanged(boolean isActive, boolean isShiftDown) {
		if (!isActive) {
			this.onToggleOff();
		}
	}

	public abstract void onToggleOff();
}
