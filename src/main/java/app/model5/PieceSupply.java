package app.model5;

/** The supply that a piece hands out. */
public final class PieceSupply
{
	/** Supply left. */
	public	int	stock	;

	/** Lowest rate in percent that the supply serves at. */
	public	int	minRatePercent	;
}
