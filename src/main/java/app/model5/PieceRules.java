package app.model5;

import game.mission.World;

/** The rules that a buff piece shows under: the turns of the world that it shows in. */
public final class PieceRules
{
	public	int	fromTurn	;
	/** Last turn that it shows in; negative for no end. */
	public	int	toTurn		= -1;

	public final boolean matchesWorld( final World world )
	{
		final int turn = world.getTurnCount();
		return turn >= fromTurn && ( toTurn < 0 || turn <= toTurn );
	}
}
