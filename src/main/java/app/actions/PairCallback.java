package app.actions;

import app.avatar.Feature;
import app.avatar2.ShopController;
import app.ui8.ListMenu;
import game.Scenario;

/**
 * A callback that acts on a pair of objects, chosen by kind: 18 buys the avatar feature (second)
 * through the shop controller (first) once the purchase is confirmed; 24 takes the map type chosen
 * in the menu (first) over into the scenario (second), item 1 being a generated map.
 */
public final class PairCallback implements Runnable, app.action2.ConfirmListener, app.ui8.Callback {
	public final int kind;
	public final Object first;
	public final Object second;
	public final boolean flag;

	public PairCallback(Object first, Object second, int kind) {
		this(kind, first, second, false);
	}

	public PairCallback(int kind, Object first, Object second, boolean flag) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.flag = flag;
	}

	/** A confirmed dialog runs the callback. */
	@Override
	public final void onConfirm() {
		run();
	}

	/** As the listener of the menu (kind 24): a changed selection runs the callback. */
	@Override
	public final void onChange() {
		run();
	}

	/** A cancelled dialog leaves everything as it was. */
	@Override
	public final void onCancel() {
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 18:
				((ShopController) this.first).purchase((Feature) this.second);
				return;
			case 24: {
				boolean generated = ((ListMenu) this.first).getSelectedIndex() == 1;
				((Scenario) this.second).getMap().generator.setEnabled(generated);
				return;
			}
			default:
				throw new IllegalStateException("Pair callback kind " + this.kind + " is not known.");
		}
	}
}
