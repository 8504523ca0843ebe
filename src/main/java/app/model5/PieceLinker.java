package app.model5;

import game.mission.World;

/** Links a new piece to the piece that it was loaded into, by that piece's id. */
public final class PieceLinker
{
	public	final	Piece	piece	;
	public	long			targetId	;
	/** The linked piece once resolved; null while it is not. */
	public	Piece			target	;

	public PieceLinker( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void linkTo( final Piece other )
	{
		targetId = other != null ? other.id : 0L;
		target = null;
	}

	/** Finds the linked piece in the world; a required link that can't be found is dropped. */
	public final void resolve( final World world , final boolean required )
	{
		target = targetId != 0L ? world.findPiece( targetId ) : null;
		if( target == null && required )
			targetId = 0L;
	}

	/** Makes the linked piece this one's parent. */
	public final void refresh( final World world )
	{
		piece.parent = target;
	}
}
