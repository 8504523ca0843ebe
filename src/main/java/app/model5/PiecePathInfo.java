package app.model5;

/** Where a piece is on its path: whether it moves, how far it has to go and whether it is loaded. */
public final class PiecePathInfo
{
	public	boolean	isMoving	;
	public	boolean	loaded		;
	/** Steps left to the end of the path; negative while the piece has none. */
	public	int		distance	= -1;

	public final boolean canTraverse()
	{
		return !loaded && distance >= 0;
	}
}
