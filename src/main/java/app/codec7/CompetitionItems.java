package app.codec7;

/**
 * The item rules of a competition (CompetitionSpec.items).
 */
public final class CompetitionItems {
	/** Whether players get items without holding stock of them: kind-0 items show at any count. */
	public boolean freeItems;
}
