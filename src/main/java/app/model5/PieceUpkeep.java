package app.model5;

/** Upkeep of a piece: the traffic it adds, and how well it works for what it gets. */
public final class PieceUpkeep
{
	/** Traffic that the piece adds to its world. */
	public	int	value	;
	/** Upkeep that the piece needs, and the part of it that it gets. */
	public	int	needed	;
	public	int	supplied	;

	/** Percent of its work that the piece does: full when it gets all its upkeep. */
	public final int efficiency()
	{
		return needed <= 0 || supplied >= needed ? 100 : supplied * 100 / needed;
	}
}
