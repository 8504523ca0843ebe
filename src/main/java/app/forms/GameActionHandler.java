package app.forms;

import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.local.LocalGameController;
import app.remote.RemoteGameController;
import app.server.GameSource;
import app.server.SyncTask;
import app.task.ResultCallback;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import tasks.VoidCallback;

/**
 * Button action on the game of a game source; kind picks what it does. Kind 14 (Save Copy in the
 * interrupted-game menu): the session stores a copy of its game under a new name, with a fresh
 * id, so the running game's file stays as it is.
 */
public final class GameActionHandler extends StateListenerAdapter {
	public final GameSource source;
	public final int kind;

	public GameActionHandler(GameSource source, int kind) {
		this.source = source;
		this.kind = kind;
	}

	@Override
	public final void onToggleOff() {
		switch (kind) {
			case 14: {
				// Only local and remote controllers offer Save Copy, as their sessions have a file.
				SyncTask session = source instanceof LocalGameController
						? ((LocalGameController) source).session
						: ((RemoteGameController) source).session;
				// The copy is named by the time it was made, so each copy gets a name of its own.
				String name = GameBase.translate("Copy[i18n]: Copy") + " "
						+ DateTime.now().formatLocal("{YYYY}-{MM}-{DD} {hh}:{mm}");
				Label popup = AbstractFontRenderer.showProgress(GameBase.translate("saving[i18n]: saving") + "...", false);
				// Index 6 closes the popup and tells of the completed save, or shows the error.
				final ResultCallback done = new ResultCallback(popup, 6);
				session.saveAs(new VoidCallback() {
					@Override
					public void onSuccess() {
						done.onSuccess();
					}

					@Override
					public void onFailure(Exception error) {
						done.onFailure(error);
					}
				}, name);
				return;
			}
			default:
				throw new IllegalStateException("No game action for kind " + kind);
		}
	}
}
