package app.task;

import app.calendar.MatchmakingPage;
import app.calendar.MatchmakingPoolPage;
import app.checkout.ActionDispatcher;
import app.checkout.CallbackRef;
import app.editor.AbstractFontRenderer;
import app.async.Callback;
import app.model2.DispatchCallback;
import app.ui.state.ButtonState;

/**
 * Callback of a dispatcher's request, chosen by kind; owner is the dispatcher. Kind 27 ends the
 * leaving of a matchmaking pool: once the pool has the session key, the matchmaking view closes;
 * a failure is shown and the leave button can be pressed again.
 */
public final class IndexedCallback extends Callback<Object> {
	public final ActionDispatcher owner;
	public final int kind;

	public IndexedCallback(final ActionDispatcher owner, final int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess(final Object value) {
		switch (kind) {
			case 27: {
				final MatchmakingPoolPage panel = (MatchmakingPoolPage) owner.target;
				final DispatchCallback view = (DispatchCallback) ((CallbackRef) panel.listener.target).callback;
				if (view != null) {
					((MatchmakingPage) view.source).content.close();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onFailure(final Exception error) {
		switch (kind) {
			case 27:
				((MatchmakingPoolPage) owner.target).leaveButton.setState(ButtonState.ENABLED);
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			default:
				break;
		}
	}
}
