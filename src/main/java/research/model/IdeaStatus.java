package research.model;

/**
 * The status of an idea as lists order it (Idea.status): ideas sort by the order of their
 * status first, then by key.
 */
public final class IdeaStatus {
    /** Place of the status in a sorted list; lower comes first. */
    public final int order;

    public IdeaStatus(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
