package app.model5;

/** The units attached to a piece, which keep it from jumping unless it is a rag mover. */
public final class PieceAttached
{
	/** Number of units attached. */
	public	int	count	;
}
