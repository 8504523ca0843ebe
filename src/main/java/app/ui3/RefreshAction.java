/*
 * Callback that DateFormatPanel gives each of its date menus; all three modes run the same steps,
 * so mode does not change the result. It follows owner.listener to a SettingsPanel and, when that
 * panel has a callback, calls onChanged on the callback owner's changeListener.
 */
package app.ui3;

import app.callbacks.SettingsPanel;
import app.events.CallbackListener;
import app.ui8.Callback;

public final class RefreshAction implements Callback {
	public final int mode;
	public final DateFormatPanel owner;

	public RefreshAction(final DateFormatPanel owner, final int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onChange() {
		switch (mode) {
			case 0: {
				// owner.listener must be set before the first change, since DateFormatPanel's
				// constructor leaves it null and this line would then throw NullPointerException.
				SettingsPanel panel = (SettingsPanel) owner.listener.target;
				CallbackListener callback = (CallbackListener) panel.callback;
				if (callback == null) {
					return;
				}
				callback.owner.changeListener.onChanged();
				return;
			}
			case 1: {
				SettingsPanel panel = (SettingsPanel) owner.listener.target;
				CallbackListener callback = (CallbackListener) panel.callback;
				if (callback == null) {
					return;
				}
				callback.owner.changeListener.onChanged();
				return;
			}
			default: {
				SettingsPanel panel = (SettingsPanel) owner.listener.target;
				CallbackListener callback = (CallbackListener) panel.callback;
				if (callback == null) {
					return;
				}
				callback.owner.changeListener.onChanged();
			}
		}
	}
}
