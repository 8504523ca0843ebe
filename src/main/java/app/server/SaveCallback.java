package app.server;

import app.async.ResultCallback;
import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.error.FatalError;
import app.gameui.Label;
import app.net2.AbstractFileHandle;
import app.save.WorldStore;
import app.tasks2.DispatchTask;
import core.DoneCallback;
import views.Panel;

/**
 * Told the outcome of a save; kind picks whose save it is:
 * <ul>
 * <li>0 to 3: a document that the editor writes to its file (a toon, clip, film or picture); owner
 * is the dispatch task that started the write, whose label is put away and whose panel is
 * unlocked once the write is done, and a failed write is shown to the user;</li>
 * <li>5: a multiplayer game; owner is the session, which is no longer saving, and whose file is
 * deleted now if a delete came while the save ran;</li>
 * <li>6: a local game; owner is the session, which may hand out its alters again;</li>
 * <li>7: a saved game with a rotating turn; owner is the session, whose file is deleted now if
 * the game was finished while the save ran.</li>
 * </ul>
 * For kinds 5 to 7 the session's callback hears the outcome.
 */
public final class SaveCallback extends ResultCallback {

	public final Object owner;
	public final Object callback;
	public final int kind;

	public SaveCallback(DispatchTask owner, int kind) {
		this.owner = owner;
		this.callback = null;
		this.kind = kind;
	}

	public SaveCallback(Object owner, Object callback, int kind) {
		this.owner = owner;
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (this.kind) {
			case 5: {
				MultiplayerSession session = (MultiplayerSession) this.owner;
				DoneCallback done = (DoneCallback) this.callback;
				session.saving = false;
				if (session.pendingDelete) {
					session.pendingDelete = false;
					try {
						WorldStore destination = (WorldStore) session.saveBackend;
						((AbstractFileHandle) destination.getPathFor(session.game.gameData.id())).delete();
					} catch (Exception e) {
						done.onError(FatalError.wrap(e, "ErrorDeletingGameETC[i18n]: Error deleting game.", null));
						return;
					}
				}
				done.onDone();
				return;
			}
			case 6:
				((LocalSession) this.owner).busy = false;
				((DoneCallback) this.callback).onDone();
				return;
			case 7: {
				RemoteSession session = (RemoteSession) this.owner;
				DoneCallback done = (DoneCallback) this.callback;
				session.busy = false;
				if (session.finished && session.savedGame != null) {
					try {
						session.savedGame.delete();
						session.savedGame = null;
					} catch (Exception e) {
						done.onError(FatalError.wrap(e, "ErrorDeletingGameETC[i18n]: Error deleting game.", null));
						return;
					}
				}
				done.onDone();
				return;
			}
			default:
				release();
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (this.kind) {
			case 5:
				((MultiplayerSession) this.owner).saving = false;
				((DoneCallback) this.callback).onError(FatalError.wrap(error, "ErrorSavingGameETC[i18n]: Error saving game.", null));
				return;
			case 6:
				((LocalSession) this.owner).busy = false;
				((DoneCallback) this.callback).onError(FatalError.wrap(error, "ErrorSavingGameETC[i18n]: Error saving game.", null));
				return;
			case 7:
				((RemoteSession) this.owner).busy = false;
				((DoneCallback) this.callback).onError(FatalError.wrap(error, "ErrorSavingGameETC[i18n]: Error saving game.", null));
				return;
			default:
				release();
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;
		}
	}

	/** Kinds 0 to 3: puts the busy label away and unlocks the document's panel. */
	private void release() {
		DispatchTask task = (DispatchTask) this.owner;
		((Label) task.target).deactivate2();
		EventHandler handler = (EventHandler) task.payload;
		((Panel) ((com.android.billingclient.api.d) handler.target).b).setState(app.ui.state.ButtonState.ENABLED);
	}
}
