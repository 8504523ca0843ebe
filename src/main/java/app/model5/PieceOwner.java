package app.model5;

import actor.Actor;

/** The player who owns a piece, as the map's tasks and goals ask about him. */
public final class PieceOwner
{
	public	Actor	actor	;
	/** True for a major player, one that the map's goals name. */
	public	boolean	major	;
	/** True while the piece stands on the board for its owner. */
	public	boolean	present	;
	/** True while the owner is frozen and nothing he holds may move. */
	public	boolean	frozen	;

	public final boolean hasOwner()
	{
		return actor != null;
	}

	/** The piece comes onto the board. */
	public final void onEnter()
	{
		present = true;
	}

	/** The piece leaves the board. */
	public final void onExit()
	{
		present = false;
	}

	public final boolean isOwnedBy( final Actor player )
	{
		return actor != null && actor == player;
	}

	public final boolean isAlliedWith( final Actor player )
	{
		return actor != null && player != null && ( actor == player || actor.isAlliedWith( player ) );
	}

	public final boolean isEnemyOf( final Actor player )
	{
		return actor != null && player != null && !isAlliedWith( player );
	}

	public final boolean isMajor()
	{
		return major;
	}
}
