package app.model5;

import app.codec.RouteState;
import game.mission.World;

/** The trail of route points that a piece leaves, newest first, each linked to the one before. */
public final class PieceRouteChain
{
	public	RouteState	head	;

	/** Cuts the trail at its first point that lies outside the world's grid, dropping it and all older points. */
	public final void unlinkOutside( final World world )
	{
		RouteState after = null;
		for( RouteState p = head; p != null; p = p.previous )
		{
			final int x = p.position.xTile() , y = p.position.yTile();
			if( x < 0 || y < 0 || x >= world.grid.width || y >= world.grid.height )
			{
				if( after == null )
					head = null;
				else
					after.previous = null;
				return;
			}
			after = p;
		}
	}
}
