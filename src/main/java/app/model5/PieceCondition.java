package app.model5;

/** Condition of a supplied piece. */
public final class PieceCondition
{
	/** Condition in percent; 100 when the piece is in full condition. */
	public	int	percent	;
}
