package app.profile2;

import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import tasks.TaskListener;

/**
 * Completes a member request answered from a dispatcher's list: kind 0 accepted it (the member
 * was moved to guest rank), kind 1 rejected it. Either way the progress label goes; a failure is
 * shown.
 */
public final class Callback3 implements TaskListener {
	public final int kind;
	public final Dispatcher dispatcher;
	public final Label message;

	public Callback3(Dispatcher dispatcher, Label message, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.message = message;
	}

	@Override
	public final void onDone() {
		switch (this.kind) {
			case 0:
				this.message.hide();
				break;
			default:
				this.message.hide();
				break;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		this.message.hide();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
