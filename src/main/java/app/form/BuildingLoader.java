package app.form;

import app.model4.LinearLayout;
import app.ui3.ActionCallback;
import docs.DocumentTask;
import task.DispatchCallback;

/**
 * Builds the document of an action callback for the box; the callback hands the document to the
 * task's dispatch (kind 14), which replaces the placeholder in the box with it (with its
 * Jump-to-Topic header when withTopics is set). Run in the background, it hands the building on to
 * the game's thread, where the box is laid out.
 */
public final class BuildingLoader extends DocumentTask implements Runnable {
	public final ActionCallback filter;

	public BuildingLoader(ActionCallback filter, LinearLayout box, boolean withTopics) {
		super(box, withTopics);
		this.filter = filter;
	}

	@Override
	public void run() {
		// the box's children change between two layouts of the page (changed from this thread while
		// the page was laid out, they threw IndexOutOfBoundsException in LinearLayout)
		app.platform.Platform.get().runOnMain(() -> filter.onAction(new DispatchCallback(this, 14)));
	}
}
