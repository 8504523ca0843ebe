package app.form;

import app.model4.LinearLayout;
import app.ui3.ActionCallback;
import docs.DocumentTask;
import task.DispatchCallback;

/**
 * Builds the document of an action callback in the background; the callback hands the document to
 * the task's dispatch (kind 14), which replaces the placeholder in the box with it (with its
 * Jump-to-Topic header when withTopics is set).
 */
public final class BuildingLoader extends DocumentTask implements Runnable {
	public final ActionCallback filter;

	public BuildingLoader(ActionCallback filter, LinearLayout box, boolean withTopics) {
		super(box, withTopics);
		this.filter = filter;
	}

	@Override
	public void run() {
		filter.onAction(new DispatchCallback(this, 14));
	}
}
