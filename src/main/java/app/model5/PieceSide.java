package app.model5;

import actor.Actor;

/** The side that a flag piece stands for. */
public final class PieceSide
{
	public	Actor	actor	;

	public final boolean isAlive()
	{
		return actor != null && actor.isAlive();
	}
}
