package app.model5;

/** Settings of a piece's energy. */
public final class PieceEnergySetup
{
	/** Lowest output in percent while any energy is held. */
	public	int	minOutput	;
}
