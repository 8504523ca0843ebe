package app.model5;

import app.collect.ObjectList;

/**
 * Orders that pieces made from a model start with, in the order they run.
 */
public final class ModelOrderQueue {
	public final ObjectList items = new ObjectList(4, true);
}
