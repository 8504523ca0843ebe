/*
 * A callback whose behaviour is fixed by its mode. Mode 0 exits the game on progress 0. Any other
 * mode starts leaving on progress 0 and exits on progress 1. onDone does nothing in any mode.
 */
package app.hud3;

import app.boot.GameInputHandler;
import app.async.ResultCallback;
import controller.GameController;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.server.StartupCallback;
import app.task.TaskRunner;

public final class ToggleHandler implements Callback {
	public final GameInputHandler owner;
	public final int mode;

	public ToggleHandler(GameInputHandler owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onProgress(int progress) {
		switch (mode) {
        case 0:
			if (progress == 0) {
				owner.exitGame();
			}
			break;
		default:
			if (progress == 0) {
				Label label = Strings.createLabel(
						"disjoining[i18n]: disjoining", new StringBuilder(),
						"...", false);
				GameController game = owner.game.session;
				// When the session is not joined, the runner runs at once; otherwise the host
				// quits asynchronously and a StartupCallback wrapping the runner continues
				// afterwards.
				ResultCallback task = new TaskRunner(this, label, 27);
				if (!game.isJoined()) {
					task.run();
				} else {
					StartupCallback cb = new StartupCallback(game, task, 1);
					game.host.quitAsync(cb);
				}
			} else if (progress == 1) {
				owner.exitGame();
			}
		break;
		}
	}

	@Override
	public void onDone() {
		switch (mode) {
		}
	}
}
