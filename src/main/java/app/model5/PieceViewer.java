package app.model5;

import actor.Actor;

/** Who can see a hidden piece: its owner, and the owner's allies. */
public final class PieceViewer
{
	public	Actor	owner	;

	public final boolean canSee( final Actor player )
	{
		return owner != null && player != null && ( owner == player || owner.isAlliedWith( player ) );
	}
}
