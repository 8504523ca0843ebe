package app.model5;

/** Who is rewarded when a piece blows. */
public final class PieceReward
{
	/** The rewarded player; null when none. */
	public	actor.Actor	actor	;
}
