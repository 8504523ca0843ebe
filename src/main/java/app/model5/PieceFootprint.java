package app.model5;

/** Number of tiles that a piece takes up on the grid. */
public final class PieceFootprint
{
	public	int	size	;
}
