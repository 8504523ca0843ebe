/*
 * StateListener-style adapter for BoolListener: true is ignored, and false is forwarded to
 * onNotChecked.
 */
package app.ui8;

public abstract class BoolListenerAdapter implements BoolListener {
	@Override
	public final void onToggle(boolean isActive) {
		if (!isActive) {
			this.onNotChecked();
		}
	}

	public abstract void onNotChecked();
}
