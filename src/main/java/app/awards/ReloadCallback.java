package app.awards;

import app.async.Priority;
import app.callback.ActionTask;
import app.config.ConfigReport;
import app.ui12.GameTaskView;

/**
 * Reloads a list page of the main menu; kind picks the page and target is the controller that
 * shows it. Kind 11: the recent games list ({@link GameTaskView}), whose load is scheduled again
 * at standard priority, the same way the menu first loads it.
 */
public final class ReloadCallback implements Runnable {
	public final Object target;
	public final int kind;

	public ReloadCallback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 11: {
				GameTaskView recent = (GameTaskView) ((ScreenController) target).target;
				ConfigReport.getApp().schedule(new ActionTask(recent, 16), Priority.STD);
				break;
			}
			default:
				break;
		}
	}
}
