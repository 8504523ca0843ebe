/*
 * Action that, when run, sets the app state to an ActionTask carrying its timestamp.
 * TaskGroup.scheduleAt creates one together with a fresh request ID.
 */
package scheduling;

import app.callback.ActionTask;
import app.config.ConfigReport;
import async.Action;

public final class PostedAction implements Action {
	public final long timestamp;
	public final RequestId owner;
	
	public PostedAction(final long timestamp, final RequestId postedByID) {
		this.timestamp = timestamp;
		owner = postedByID;
	}
	
	@Override
	public final void run() {
		ConfigReport.getApp().setState(new ActionTask(this, timestamp, 28));
	}
}
