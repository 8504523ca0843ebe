package app.relations;

/**
 * The answer to a query for the relations of an account to other accounts.
 */
public final class RelationResult {
	public final RelationData data;

	public RelationResult(RelationData data) {
		this.data = data;
	}
}
