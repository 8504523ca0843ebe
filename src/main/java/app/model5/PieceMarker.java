package app.model5;

import actor.Actor;

/** A marker set on a piece by a player, permanent or not. */
public final class PieceMarker
{
	/** The player who set the marker. */
	public	Actor	owner		;
	/** True when the marker may not be taken off. */
	public	boolean	permanent	;

	public final boolean belongsTo( final Actor actor )
	{
		return owner != null && owner.equals( actor );
	}

	public final boolean isPermanent()
	{
		return permanent;
	}
}
