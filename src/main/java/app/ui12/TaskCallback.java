package app.ui12;

import app.async.Priority;
import app.awards.ScreenController;
import app.callback.ActionTask;
import app.config.ConfigReport;

/**
 * Reloads a list page of the main menu; kind picks the page and controller is the controller that
 * shows it. Kind 16: the story campaign list ({@link GameTaskView}), whose load is scheduled again
 * at standard priority, the same way the menu first loads it.
 */
public final class TaskCallback implements Runnable {
	public final Object controller;
	public final int kind;

	public TaskCallback(Object controller, int kind) {
		this.controller = controller;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 16: {
				GameTaskView campaign = (GameTaskView) ((ScreenController) controller).target;
				ConfigReport.getApp().schedule(new ActionTask(campaign, 18), Priority.STD);
				break;
			}
			default:
				break;
		}
	}
}
