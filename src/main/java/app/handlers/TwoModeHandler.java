package app.handlers;

import app.menu2.IndexedClickListener;
import app.ui3.EnterScreen;

/**
 * Submit listener of a dialog's buttons; kind picks the view it belongs to (target).
 * <ul>
 * <li>5: the enter dialog of an {@link EnterScreen}: Enter (button 0) closes the dialog and tells
 * the screen's change listener, when it has one.</li>
 * </ul>
 */
public final class TwoModeHandler implements IndexedClickListener {
	public final Object target;
	public final int kind;

	public TwoModeHandler(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	/** A click without an index is the first button. */
	@Override
	public final void onClick() {
		onIndexClick(0);
	}

	@Override
	public final void onIndexClick(int index) {
		switch (kind) {
			default: {
				EnterScreen screen = (EnterScreen) target;
				if (index != 0) {
					return;
				}
				screen.enterDialog.close();
				if (screen.changeListener != null) {
					screen.changeListener.invoke();
				}
				return;
			}
		}
	}
}
