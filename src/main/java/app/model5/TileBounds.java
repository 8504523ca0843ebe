package app.model5;

/**
 * The tiles that a placed piece covers, as an inclusive box in tile coordinates: the one tile
 * under a piece that stands on a point, or the whole box of a site laid over several tiles.
 */
public final class TileBounds
{
	public	int	minX	;
	public	int	minY	;
	public	int	maxX	;
	public	int	maxY	;

	public final int getMinX() { return minX; }
	public final int getMinY() { return minY; }
	public final int getMaxX() { return maxX; }
	public final int getMaxY() { return maxY; }

	/** True when the box covers more than one tile. */
	public final boolean isWide()
	{
		return maxX > minX || maxY > minY;
	}

	public final void set( final int minX_ , final int minY_ , final int maxX_ , final int maxY_ )
	{
		minX = minX_ ;
		minY = minY_ ;
		maxX = maxX_ ;
		maxY = maxY_ ;
	}
}
