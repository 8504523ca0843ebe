package app.model5;

import app.codec.Vec3i;

/** Where a piece retreats to when it has to. */
public final class PieceRetreat
{
	public	final	Vec3i	position	= Vec3i.of( Integer.MIN_VALUE , Integer.MIN_VALUE , Integer.MIN_VALUE );

	public final boolean canRetreat()
	{
		return position.isValid();
	}
}
