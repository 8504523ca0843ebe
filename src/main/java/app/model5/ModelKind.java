package app.model5;

/**
 * Kind of a model: dummies stand in for missing models and are never placed.
 */
public final class ModelKind {
	public boolean dummy;
	/** Category that a changed model must share with the piece it alters. */
	public int category;
	public boolean hasCommandMenu;
	/** True when pieces of the kind can be targeted by a trigger's end offset. */
	public boolean targetable;
	/** How the kind's weapon moves its shot: Movement.NUKE for nuke launchers; null without a weapon. */
	public app.codec.Movement weapon;

	/** Dummies are never placed, so no trigger can name them. */
	public final boolean isTriggerable() {
		return !this.dummy;
	}

	public final boolean isPlaceable() {
		return !this.dummy;
	}
}
