/*
 * Callback for a control's press state: reset on cancel, onStateChanged on press and release.
 */
package app.ui8;

public interface StateListener {
	void reset();

	void onStateChanged(boolean isActive, boolean isShiftDown);
}
