package app.model5;

/** Repair state of a piece. */
public final class PieceFixState
{
	/** Repair level; above 0 while the piece is being repaired. */
	public	int	level	;
}
