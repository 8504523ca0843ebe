package app.model4;

/**
 * Supplies the four edge insets for a MarginWidget; values are read at construction and again on
 * every update.
 */
public interface SizeProvider2 {

	/** Returns the size by which the left edge should be inset. */
	int leftOf(MarginWidget widget);

	/** Returns the size by which the top edge should be inset. */
	int topOf(MarginWidget widget);

	/** Returns the size by which the bottom edge should be inset. */
	int bottomOf(MarginWidget widget);

	/** Returns the size by which the right edge should be inset. */
	int rightOf(MarginWidget widget);

}
