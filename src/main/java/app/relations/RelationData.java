package app.relations;

import app.collect.IndexedArray;

/**
 * The relations of an account to other accounts, one ScoreTracker each, as the server lists them.
 */
public final class RelationData {
	public final IndexedArray relations;

	public RelationData(IndexedArray relations) {
		this.relations = relations;
	}
}
