/*
 * Record stored per slot in a TaskGroup: a key compared when matching, a cause name, and metrics,
 * with KEYS as the default metrics.
 */
package scheduling;

import app.bundles.ui.HelpContentTask;

public final class TaskEntry {
	public static final HelpContentTask KEYS = new HelpContentTask(17);
	public final Comparable key;
	public final String name;
	public final TaskMetrics listener;
	
	public TaskEntry(Comparable key, String name, TaskMetrics listener) {
		this.key = key;
		this.name = name;
		this.listener = listener;
	}
}
