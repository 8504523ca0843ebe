package app.editor3;

import app.ui8.StateListenerAdapter;

/**
 * Runs one of the six troop commands of the troop command panel, chosen by kind; the context's
 * second slot must be a CellState for the cast to hold.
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
		// Kind 0 repairs and kind 1 repairs and returns; 2 drops the flag, 3 reclaims, 4 selects the
		// hosted troops, and any other value detonates.
		switch (kind) {
		case 0:
			((CellState) settings.context.second).view.applyLooping(false);
			return;
		case 1:
			((CellState) settings.context.second).view.applyLooping(true);
			return;
		case 2:
			((CellState) settings.context.second).view.suspendPlayback();
			return;
		case 3:
			((CellState) settings.context.second).view.finishPlayback();
			return;
		case 4:
			((CellState) settings.context.second).view.flushPlayback();
			return;
		default:
			((CellState) settings.context.second).view.refreshScene();
		}
	}

}
