package app.model5;

import game.mission.World;

/** A piece that spawns others, once its turn has come and while it is not shut off. */
public final class PieceSpawner
{
	public	boolean	enabled	;
	/** Turn from which it spawns. */
	public	int		fromTurn	;

	public final boolean canSpawnAt( final World world )
	{
		return enabled && world.getTurnCount() >= fromTurn;
	}
}
