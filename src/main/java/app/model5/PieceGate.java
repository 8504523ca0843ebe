package app.model5;

import game.mission.World;

/** A gate that a piece holds: zero while shut, else the number of pieces that may pass at once. */
public final class PieceGate
{
	public	int	state	;

	public final boolean isOpen()
	{
		return state != 0;
	}

	/** How many pieces may pass now; a forced pass lets one through a shut gate. */
	public final int canPass( final World world , final boolean force )
	{
		return state != 0 ? state : force ? 1 : 0;
	}
}
