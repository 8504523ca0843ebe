package app.model5;

import app.codec.Vec3i;
import app.collect.ObjectList;

/** The steps of a piece's path, each an offset from where it stands. */
public final class PiecePath
{
	public static final class Step
	{
		public	final	Vec3i	offset	= Vec3i.of( 0 , 0 , 0 );
	}

	public	final	ObjectList<Step>	steps	= new ObjectList<>();

	/** The step that many steps along the path, the last one past its end; null for an empty path. */
	public final Step getStep( final int index )
	{
		return steps.size == 0 ? null : steps.get( Math.max( 0 , Math.min( index , steps.size - 1 ) ) );
	}
}
