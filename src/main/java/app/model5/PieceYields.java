package app.model5;

/** What a deposit yields: the amount left in it. */
public final class PieceYields
{
	public	int	amount	;

	/** True when the deposit still holds the amount needed; a negative need takes any amount. */
	public final boolean offers( final int needed )
	{
		return needed < 0 ? amount > 0 : amount >= needed;
	}
}
