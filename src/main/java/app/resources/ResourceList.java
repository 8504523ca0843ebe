package app.resources;

import app.collect.ObjectList;

/**
 * The resources of an editor's selection, in the order they were added.
 */
public final class ResourceList extends ObjectList {

	public ResourceList(int capacity) {
		super(capacity, true);
	}
}
