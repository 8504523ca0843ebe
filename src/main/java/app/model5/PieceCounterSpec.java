package app.model5;

/** Specification of a piece's counter. */
public final class PieceCounterSpec
{
	/** Largest value that the counter counts to. */
	public	int	max	;
}
