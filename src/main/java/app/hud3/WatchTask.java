/*
 * On toggle off, mode 0 switches the session into watching and any other mode opens the map
 * renderer through the navigator. Mode 0 requires the host to be online and the session not
 * joined, and throws otherwise. It moves an ordinal-0 phase to WATCH, logs for ordinals 1 to 3 and
 * throws for any other. If the world is running and the session is offline, it then requests a
 * readiness check with a progress label.
 */
package app.hud3;

import app.boot.StatePlay;
import controller.GameController;
import app.crash.Diagnostics;
import app.editor3.UnitSelectionPanel;
import app.error2.ArenaException;
import app.gameui.Label;
import app.gui.column.Strings;
import app.server.EntryState;
import app.task.ProgressTask;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;

public final class WatchTask extends StateListenerAdapter {
	public final int mode;
	public final UnitSelectionPanel screen;

	public WatchTask(UnitSelectionPanel screen, int mode) {
		super();
		this.mode = mode;
		this.screen = screen;
	}

	@Override
	public void onToggleOff() {
		switch (mode) {
		case 0: {
			GameController session = ((StatePlay) screen.delegate).session;
			if (!session.host.isOnline() || session.isJoined()) {
				throw new ArenaException("Coding Error: switching to WATCH-mode not supported.", 0);
			}
			switch (session.phase.ordinal()) {
			case 0:
				session.phase = EntryState.WATCH;
				// Clearing pendingJoin also makes JoinHintLayout's selector hint eligible again.
				session.pendingJoin = null;
				break;
			case 1:
				Diagnostics.logInfo("Watch/ON: already in watching mode.");
				break;
			case 2:
			case 3:
				Diagnostics.logDebug("Watch/ON: already in entry mode.");
				break;
			default:
				throw new ArenaException("State not implemented: " + session.phase, 0);
			}
			// The readiness check is requested only when the world is running and the session is
			// offline, whichever phase branch ran.
			if (((StatePlay) screen.delegate).session.tracker.currentWorld().status.flags.isRunning()
					&& ((StatePlay) screen.delegate).session.isOffline()) {
				Label label = Strings.createLabel("starting[i18n]: starting",
						new StringBuilder(), "...", false);
				((StatePlay) screen.delegate).session.checkReady(new ProgressTask(label, 4));
			}
			break;
		}
		default: {
			StatePlay state = (StatePlay) screen.delegate;
			GameBase.navigator.open(state.mapRenderer);
			break;
		}
		}
	}
}
