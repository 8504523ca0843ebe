package app.model5;

import game.mission.World;
import stock.Asset;

/** The upgrade of a piece to the next model of its line, and what the upgrade costs. */
public final class PieceUpgrade
{
	public	final	Piece	piece	;
	/** What the upgrade costs; null while the piece has no next model. */
	public	Asset			cost	;
	/** The model that the piece is upgraded to; null at the end of its line. */
	public	Model			nextModel	;

	public PieceUpgrade( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean hasNext()
	{
		return nextModel != null;
	}

	public final Asset price()
	{
		return cost;
	}

	/** Binds the piece to its next model. */
	public final void apply( final World world )
	{
		if( nextModel != null )
			piece.rebind( world , nextModel , piece.model );
	}
}
