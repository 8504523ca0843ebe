package app.profile;

import app.checkout.ActionDispatcher;
import app.comic.GameActions;
import app.quest.session.QuestCollection;
import app.server.SyncTask;
import app.export.ProgressCallback;
import controller.GameController;
import tasks.VoidCallback;

/**
 * Saves the game that is played under a name, off the main thread: mode 0 the game of a saga,
 * mode 1 a plain game. The game's session stores a copy under the name; the callback hears when
 * the save is done or has failed.
 */
public final class SaveTask implements Runnable {
	public final GameActions owner;
	public final ProgressCallback callback;
	public final String name;
	public final int mode;

	public SaveTask(GameActions owner, ProgressCallback callback, String name, int mode) {
		this.owner = owner;
		this.callback = callback;
		this.name = name;
		this.mode = mode;
	}

	@Override
	public void run() {
		// The controller of the game played: a saga controller in mode 0, a game controller in mode 1.
		Object controller = ((ActionDispatcher) owner.target).target;
		SyncTask session = mode == 0 ? ((QuestCollection) controller).task : ((GameController) controller).host;
		session.saveAs(new VoidCallback() {
			@Override
			public void onSuccess() {
				callback.onSuccess(null);
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailure(error);
			}
		}, name);
	}
}
