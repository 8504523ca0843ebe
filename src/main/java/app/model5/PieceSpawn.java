package app.model5;

import app.codec.Vec3i;
import game.mission.World;

/** Where a piece spawns its units and which way they face. */
public final class PieceSpawn
{
	public	final	Vec3i	position	= Vec3i.of( Integer.MIN_VALUE , Integer.MIN_VALUE , Integer.MIN_VALUE );
	public	int				heading		;
	/** The turn count from which the piece may spawn. */
	public	int				fromTurn	;

	/** True when a spawn point is set and the world's turn has come. */
	public final boolean allows( final World world )
	{
		return position.isValid() && world.getTurnCount() >= fromTurn;
	}
}
