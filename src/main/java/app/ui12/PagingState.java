package app.ui12;

/**
 * How many rows of a list are shown; the rest wait behind the list's more button.
 */
public final class PagingState {
	public long visibleCount;

	public PagingState(long visibleCount) {
		this.visibleCount = visibleCount;
	}
}
