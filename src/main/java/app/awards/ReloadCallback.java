package app.awards;

import app.async.Priority;
import app.callback.ActionTask;
import app.config.ConfigReport;
import app.ui12.TaskScreen;

/**
 * Reloads a list page of the main menu; kind picks the page and controller is the controller that
 * shows it. Kind 11: the recent games list ({@link TaskScreen}), whose load is scheduled again
 * at standard priority, the same way the menu first loads it.
 */
public final class ReloadCallback implements Runnable {
	public final Object controller;
	public final int kind;

	public ReloadCallback(Object controller, int kind) {
		this.controller = controller;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 11: {
				TaskScreen recent = (TaskScreen) ((ScreenController) controller).target;
				ConfigReport.getApp().schedule(new ActionTask(recent, 16), Priority.STD);
				break;
			}
			default:
				break;
		}
	}
}
