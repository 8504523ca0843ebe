package app.inventory;

/**
 * One row of the credit rules table: what is rewarded or charged, and the amount as shown, or
 * null where the row has none. marked is set on the rows that the rules flag (sponsored plays,
 * username change).
 */
public final class NodeGroup {
	public final String label;
	public final String amount;
	public final boolean marked;

	public NodeGroup(String label, String amount, boolean marked) {
		this.label = label;
		this.amount = amount;
		this.marked = marked;
	}
}
