package app.model5;

import actor.Actor;
import actor.Board;

/** The region of cells that a piece covers, which cells of it are blocked, and the player who holds it. */
public final class PieceRegion
{
	public static final class Cell
	{
		public	boolean	blocked	;
	}

	private static final Cell OUTSIDE = new Cell();

	public	int		width	;
	public	int		height	;
	/** Cells row by row, width by height. */
	public	Cell[]	cells	= new Cell[ 0 ];
	/** The player who holds the region; null while none does. */
	public	Actor	holder	;

	/** The cell, or an open cell outside the region. */
	public final Cell cellAt( final int x , final int y )
	{
		return x >= 0 && y >= 0 && x < width && y < height && y * width + x < cells.length ? cells[ y * width + x ] : OUTSIDE;
	}

	/** True when a member of the group holds the region. */
	public final boolean leftTop( final Board group )
	{
		return holder != null && group != null && group.equals( holder.group );
	}

	/** True when the player holds the region. */
	public final boolean fillXTop( final Actor player )
	{
		return holder != null && holder == player;
	}
}
