package app.editor3;

import app.ui8.StateListenerAdapter;

/**
 * Runs one of six view actions chosen by kind; the context's second slot must be a CellState for the
 * cast to hold.
 */
public final class SettingsActionRunner extends StateListenerAdapter {

	public final InputQueueActions settings;
	public final int kind;

	public SettingsActionRunner(InputQueueActions actions, int i) {
		settings = actions;
		kind = i;
	}

	@Override
	public final void onToggleOff() {
		InputQueueActions settings = this.settings;
		int kind = this.kind;
		// Kind 0 turns the toggle off and kind 1 turns it on; 2 to 4 show a view feature, and any
		// other value shows advice.
		switch (kind) {
		case 0:
			((CellState) settings.context.second).view.setToggle(false);
			return;
		case 1:
			((CellState) settings.context.second).view.setToggle(true);
			return;
		case 2:
			((CellState) settings.context.second).view.showMinimap();
			return;
		case 3:
			((CellState) settings.context.second).view.showGhost();
			return;
		case 4:
			((CellState) settings.context.second).view.showDamage();
			return;
		default:
			((CellState) settings.context.second).view.showAdvice();
		}
	}

}
