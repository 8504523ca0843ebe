package app.model5;

/** Which order targets a piece takes: those from its lowest to its highest accepted value. */
public final class PieceOrderFilter
{
	public	int	min	;
	public	int	max	= Integer.MAX_VALUE;

	public final boolean accepts( final int target )
	{
		return target >= min && target <= max;
	}
}
