package app.model5;

/** The player that a piece's target rule refers to. */
public final class PieceTargetRef
{
	/** The player; null when none. */
	public	actor.Actor	targetActor	;
}
