/*
 * Holds a named group's priority, limit and list of active PackedAtlas entries; toString yields
 * the name.
 */
package app.atlas;

import app.collect.ObjectList;

public final class SoundGroup {
	public final String name;
	public final int priority;
	public final int limit;
	public final ObjectList<PackedAtlas> active;

	public SoundGroup(final String name, final int priority, final int limit) {
		this.name = name;
		this.priority = priority;
		this.limit = limit;
		this.active = new ObjectList(8, true);
	}

	@Override
	public final String toString() {
		return name;
	}
}
