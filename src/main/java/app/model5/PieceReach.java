package app.model5;

/** How far a piece reaches. */
public final class PieceReach
{
	/** Reach in world units; Integer.MAX_VALUE for no limit. */
	public	int	distance	;
}
