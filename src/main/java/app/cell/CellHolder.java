package app.cell;

import app.account.Player;
import app.action2.ConfirmListener;
import app.avatar.Feature;
import app.clock.FeatureCell;
import app.ui8.Action;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Holds one cell of a list where the list shows it, with what the cell is bound to and the
 * callback that a click on it runs. Kind 0 is a player's portrait cell (an AccountCell, whose
 * callback is an Action), kind 2 a feature's cell (a FeatureCell, whose callback confirms the
 * feature's daemon).
 */
public final class CellHolder extends ForwardingView {
	public final int kind;
	/** Run when the cell is clicked. */
	public Object callback;
	/** The feature or player the cell shows. */
	public Object bound;
	/** For a feature, the milliseconds that it still runs. */
	public long duration;

	public CellHolder(ViewBase cell, int kind) {
		super(cell);
		this.kind = kind;
	}

	/** Shows the feature's label in the cell, for a feature that still runs duration ms. */
	public final void bindFeature(Feature feature, long duration) {
		this.bound = feature;
		this.duration = duration;
		((FeatureCell) this.target).label.setText(feature.label);
	}

	/** Binds the cell to the player it shows. */
	public final void bindPlayer(Player player) {
		this.bound = player;
	}

	/** Runs the cell's callback. */
	public final void click() {
		switch (this.kind) {
			case 2:
				((ConfirmListener) this.callback).onConfirm();
				return;
			default:
				((Action) this.callback).run3();
				return;
		}
	}
}
