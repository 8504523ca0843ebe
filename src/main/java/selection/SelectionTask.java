package selection;

import app.ui.state.Visibility;
import app.ui8.Callback;

/**
 * Runs when the selection of a menu changes; kind picks what follows. Kind 7: the player count of
 * a PlayerSetup changed, so the rows of the players that now sit at the device show and the others
 * are hidden.
 */
public final class SelectionTask implements Callback {
	public final Object target;
	public final int kind;

	public SelectionTask(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	/** Runs the change at once, as if the selection had just moved. */
	public final void fire() {
		onChange();
	}

	@Override
	public final void onChange() {
		switch (this.kind) {
			case 7: {
				panels.PlayerSetup setup = (panels.PlayerSetup) this.target;
				int count = setup.playerCountMenu.selectedIndex + 1;
				for (int i = 0; i < setup.rows.length; i++) {
					if (setup.rows[i] != null) {
						setup.rows[i].setVisibility(i < count ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
					}
				}
				return;
			}
			default:
				throw new IllegalStateException("Selection kind not implemented: " + this.kind);
		}
	}
}
