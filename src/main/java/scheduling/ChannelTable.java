/*
 * Ordered list of task groups that TaskRunner walks through by index, plus the tier it sets as the
 * active channel after the last group.
 */
package scheduling;

import app.collect.ObjectList;

public final class ChannelTable {
	public static final ChannelId TIER_ONE = new ChannelId(1);
	public static final ChannelId TIER_TWO = new ChannelId(2);
	public ChannelId currentTier;
	/**
	 * Not created here; it must be assigned before addGroup or getGroup is called.
	 */
	public ObjectList groups;
	
	public final void addGroup(TaskGroup group) {
		groups.add(group);
	}
	
	public final TaskGroup getGroup(int i) {
		return (TaskGroup)groups.get(i);
	}
	
}
