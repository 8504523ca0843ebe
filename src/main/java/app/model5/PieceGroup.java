package app.model5;

import app.collect.ObjectList;

/** The pieces that act together with a piece, itself among them, until the group is disbanded. */
public final class PieceGroup
{
	public	final	ObjectList	pieces		= new ObjectList();
	/** True once the group has broken up; its pieces no longer share damage. */
	public	boolean				disbanded	;
	public	final	State		state		= new State();

	/** Whether the group was left in use when its piece went back to the pool. */
	public final class State
	{
		public final boolean isDirty()
		{
			return pieces.size != 0 || disbanded;
		}
	}

	public final boolean isEmpty()
	{
		return pieces.size == 0;
	}

	/** The piece at the index, or null past either end. */
	public final Piece findAt( final int index )
	{
		return
			index >= 0 && index < pieces.size ?
			( Piece ) pieces.get( index ) :
			null;
	}
}
