package app.restore;

import app.action.BusyIndicator;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.parse.TaskDispatcher;
import wallet.ReadyListener;

/**
 * Told when a game restore ends (see app.game.GameLoader.restore); busy is the indicator shown
 * while it runs, and kind picks what follows. Kind 9: the restore of a setup screen's match
 * (owner the dispatcher that started it); once the game is back, the setup popup of the match's
 * session opens.
 */
public final class RestoreCallback extends Callback<Object> implements ReadyListener {
	public final Object owner;
	public final BusyIndicator busy;
	public final int kind;

	public RestoreCallback(Object owner, BusyIndicator busy, int kind) {
		this.owner = owner;
		this.busy = busy;
		this.kind = kind;
	}

	/** The restored settings are ready to launch with. */
	@Override
	public void onReady() {
		onSuccess();
	}

	@Override
	public void onSuccess() {
		this.busy.finish();
		switch (this.kind) {
			case 9:
				((TaskDispatcher) this.owner).onSubmit(null);
				return;
			default:
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		this.busy.finish();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
