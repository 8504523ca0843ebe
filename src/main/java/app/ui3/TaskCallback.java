/*
 * Ends a dispatched task's waiting state whether the task succeeds or fails. On completion it
 * hides the loading indicator on the task's Label target and pauses the object reached through the
 * task's EventHandler payload. On failure it does the same and then shows the exception in a
 * popup. The steps are identical for every index in both methods, so index has no effect on the
 * outcome.
 */
package app.ui3;

import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.events.Pausable;
import app.gameui.Label;
import app.async.ResultCallback;
import app.tasks2.DispatchTask;

public final class TaskCallback extends ResultCallback {

	public final int index;
	public final DispatchTask state;

	public TaskCallback(DispatchTask state, int i) {

		index = i;
		this.state = state;

	}
	
	@Override
	public final void onComplete() {

		// The task must carry a Label target and an EventHandler payload whose target leads to a
		// Pausable, or the casts throw before anything is hidden.
		DispatchTask state = this.state;

		switch (index) {

			case 0:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				break;

			case 1:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				break;

			case 2:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				break;

			default:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
		}
	}

	@Override
	public final void onFailure(Exception exception) {

		DispatchTask state = this.state;

		switch (index) {

			case 0:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				// Shown after hiding and pausing, so the loading indicator is gone before the
				// error appears.
				AbstractFontRenderer.showThrowablePopup2(exception, null);
				break;

			case 1:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				AbstractFontRenderer.showThrowablePopup2(exception, null);
				break;

			case 2:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				AbstractFontRenderer.showThrowablePopup2(exception, null);
				break;

			default:

				((Label) state.target).hideLoading();
				((Pausable) ((com.android.billingclient.api.d) ((EventHandler) state.payload).target).b).pause();
				AbstractFontRenderer.showThrowablePopup2(exception, null);
		}
	}
}
