package app.events;

import app.ui3.CronFieldsPanel;

/**
 * The callback of the settings panel that holds a date field: the date belongs to the schedule
 * that owner's fields edit, so a change of the date goes to the owner's change listener as a
 * change of its own fields does.
 */
public final class CallbackListener {
	public final CronFieldsPanel owner;

	public CallbackListener(CronFieldsPanel owner) {
		this.owner = owner;
	}
}
