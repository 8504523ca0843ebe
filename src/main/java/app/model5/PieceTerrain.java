package app.model5;

/** The terrain that a piece lays on the grid: open for others to cross, or closed. */
public final class PieceTerrain
{
	public	boolean	closed	;

	public final boolean isOpen()
	{
		return !closed;
	}
}
