package app.lobby;

import app.account.UserId;
import app.action.BusyIndicator;
import app.async.Callback;
import app.collect.ItemList;
import app.editor.AbstractFontRenderer;
import app.log.Log;
import app.parse.TaskDispatcher;
import app.ui11.PageFactory;

/**
 * Told when the case of one user of a batch is resolved (see TaskDispatcher.queueUnits): the
 * dispatcher goes on with the next user of pending, and the busy indicator finishes with the last.
 * A failure ends the batch: the users still pending are left alone and the error is shown.
 */
public final class ResolveCallback extends Callback<Object> {
	public final TaskDispatcher dispatcher;
	public final PageFactory popup;
	public final UserId user;
	public final ItemList pending;
	public final BusyIndicator busy;

	public ResolveCallback(TaskDispatcher dispatcher, PageFactory popup, UserId user, ItemList pending, BusyIndicator busy) {
		this.dispatcher = dispatcher;
		this.popup = popup;
		this.user = user;
		this.pending = pending;
		this.busy = busy;
	}

	@Override
	public void onSuccess() {
		this.dispatcher.resolveNext(this.popup, this.pending, this.busy);
	}

	@Override
	public void onFailure(Exception error) {
		this.busy.finish();
		Log.error("Error resolving user " + this.user + ".", error);
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
