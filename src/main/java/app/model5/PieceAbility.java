package app.model5;

import actor.Actor;

/** A special ability of a piece and the player who may use it. */
public final class PieceAbility
{
	public	boolean	enabled	;
	/** The player who may use it; null for anyone. */
	public	Actor	user	;

	public final boolean appliesTo( final Actor actor )
	{
		return enabled && ( user == null || user == actor );
	}
}
