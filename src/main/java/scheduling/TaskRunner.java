/*
 * Steps through the groups of the current ChannelTable one index at a time. runStage runs a
 * group's pending actions, centers its timeout task and applies slot entries to the controllers
 * they match. advance runs the queued actions, resets controllers whose entries it consumes, and
 * then starts the next stage or ends the run.
 */
package scheduling;

import app.collect.ObjectList;
import app.editor6.DialogLauncher;
import app.tutorial.TutorialController;
import async.Action;

public final class TaskRunner {
	public static final TaskRunner INSTANCE = new TaskRunner();
	public ChannelTable table;
	public int index;
	public ObjectList callbacks;
	public ObjectList removals;
	
	public TaskRunner() {}
	
	// Finishes the current stage and moves on to the next one, or ends the run after the last.
	public final void advance(int i) {
		int index = this.index;
		TaskGroup e = null;
		ChannelTable t = table;
		if (t != null) {
			e = t.getGroup(index);
			
			for (int j = 0; j < e.queued.size; j++) {
				((Action)e.queued.get(j)).run();
			}
			for (int j = 0; j < callbacks.size; j++) {
				TutorialController c = ((TutorialController)callbacks.get(j));
				if (e.matches(c.model, c.key)) {
					c.reset();
				}
			}
		}
		i += 1;
		this.index = i;
		ChannelTable nt = table;
		// table is read again here without a null check, so advance requires a table to be set.
		if (i < nt.groups.size) {
			runStage(i);
		} else {
			// After the last group, the table's tier becomes the active channel, and the runner is
			// left with no table at index zero.
			SchedulerHolder.activeChannel = nt.currentTier;
			table = null;
			this.index = 0;
		}
	}
	
	
	public final void runStage(int index) {
		TaskGroup e = null;
		ChannelTable t = table;
		if (t != null) {
			e = t.getGroup(index);
			
			for (int j = 0; j < e.pending.size; j++) {
				((Action)e.pending.get(j)).run();
			}
			DialogLauncher tt = e.timeoutTask;
			if (tt != null) {
				tt.centerView();
			}
			for (int j = 0; j < callbacks.size; j++) {
				TutorialController c = ((TutorialController)callbacks.get(j));
				// contains leaves the entry in place, so matches in advance can still find and
				// remove it later.
				if (e.contains(c.model, c.key)) {
					c.apply(((TaskEntry)e.slots.order.get(c.key)));
				}
			}
		}
	}
}
