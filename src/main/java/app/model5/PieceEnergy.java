package app.model5;

/** The energy that a piece holds and puts out. */
public final class PieceEnergy
{
	/** Energy held. */
	public	int	charge	;

	/** Output in percent. */
	public	int	output	;
}
