package app.actions;

import app.avatar2.DispatchRunnable;
import app.menu2.PopupPanel;
import app.ui3.ScalableView;
import app.ui8.ListMenu;

/**
 * A callback with its owner, subject and popup bundled, chosen by kind: 23 takes the gradient angle
 * chosen in the angle menu (subject) over into the field of the owning action and closes the popup.
 */
public final class CallbackBundle implements Runnable, app.ui8.Callback {
	public final int kind;
	public final Object owner;
	public final Object subject;
	public final Object popup;
	public final boolean flag;

	public CallbackBundle(Object owner, Object subject, Object popup, int kind, boolean flag) {
		this.kind = kind;
		this.owner = owner;
		this.subject = subject;
		this.popup = popup;
		this.flag = flag;
	}

	/** As the listener of the menu (kind 23): a changed selection runs the callback. */
	@Override
	public final void onChange() {
		run();
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 23: {
				ScalableView field = (ScalableView) ((DispatchRunnable) this.owner).target;
				int index = ((ListMenu) this.subject).getSelectedIndex();
				// With a radial entry at position 0 the angles start at position 1; -1 is radial.
				field.setZoom(field.autoScale ? index - 1 : index);
				ScalableView.applySettings(field);
				((PopupPanel) this.popup).close();
				return;
			}
			default:
				throw new IllegalStateException("Callback bundle kind " + this.kind + " is not known.");
		}
	}
}
