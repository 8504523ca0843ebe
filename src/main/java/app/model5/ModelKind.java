package app.model5;

/**
 * Kind of a model: dummies stand in for missing models and are never placed.
 */
public final class ModelKind {
	public boolean dummy;
	/** Category that a changed model must share with the piece it alters. */
	public int category;
	public boolean hasCommandMenu;

	public final boolean isPlaceable() {
		return !this.dummy;
	}
}
