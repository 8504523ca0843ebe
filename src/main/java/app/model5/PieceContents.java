package app.model5;

import app.collect.ObjectList;

/** The pieces that a piece holds inside it. */
public final class PieceContents
{
	public	final	ObjectList<Piece>	items	= new ObjectList<>();

	public final Piece get( final int index )
	{
		return items.get( index );
	}
}
