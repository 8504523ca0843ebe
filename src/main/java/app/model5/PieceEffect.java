package app.model5;

import actor.Actor;
import app.arena.CloudSpawner;

/** An effect that a piece carries: its target, the player it works for, and whether it jumps out of the map's clouds. */
public final class PieceEffect
{
	/** The piece that the effect works on; null while it has none. */
	public	Piece	target	;
	/** The player that the effect is seen by. */
	public	Actor	source	;
	/** True when the effect leaves the map through its cloud spawners. */
	public	boolean	jumpsOut	;

	/** True when the effect belongs to the player. */
	public final boolean isEff( final Actor actor )
	{
		return source != null && source == actor;
	}

	/** True when the effect may jump out where the map has clouds. */
	public final boolean genJumpOut( final CloudSpawner clouds )
	{
		return jumpsOut && clouds != null;
	}
}
