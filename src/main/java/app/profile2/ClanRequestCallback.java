package app.profile2;

import app.async.Completion;
import app.editor.AbstractFontRenderer;
import app.ui.state.ButtonState;
import app.ui8.Button;

/**
 * Enables a clan button of the user menu once the data it waits for has come. Kind 0 (Join) gets
 * the current user's clan membership: joining is offered only to a user who is in no clan. Kind 1
 * (Invite) gets the target user's data, and the invite is offered once it is in. On a failure the
 * button stays disabled and the error is shown.
 */
public final class ClanRequestCallback extends Completion<Object> implements loading.LoadListener {
	public final Button button;
	public final int kind;

	public ClanRequestCallback(Button button, int kind) {
		this.button = button;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (this.kind) {
			case 0:
				if (result == null) {
					this.button.setState(ButtonState.ENABLED);
				}
				return;
			default:
				this.button.setState(ButtonState.ENABLED);
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
