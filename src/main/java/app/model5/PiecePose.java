package app.model5;

import app.codec.Vec3i;

/** The pose that a piece holds: its pose code and the offset of its muzzle from its position. */
public final class PiecePose
{
	/** Code of the pose; 0 for the rest pose, negative while none is taken. */
	public	int				code	;
	public	final	Vec3i	offset	= Vec3i.of( 0, 0, 0 );

	public final Vec3i getOffset()
	{
		return offset;
	}
}
