package app.model5;

/** What a piece pursues. */
public final class PieceTracker
{
	/** Model that the piece pursues; null when none. */
	public	Model	target	;
}
