package records;

import app.collect.ObjectSet;
import app.model5.PryData;

/**
 * The record that a store keeps for each timed entry it lists: the entry and the set of the items
 * that belong to it.
 */
public final class PryRecord {
	public PryData data;
	public ObjectSet items;
}
