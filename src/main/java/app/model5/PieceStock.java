package app.model5;

import game.mission.World;
import stock.ItemCount;

/** The stock that a piece holds: which item and how much of it, up to its capacity. */
public final class PieceStock
{
	/** How much the stock can hold. */
	public static final class Capacity
	{
		/** Largest amount; Integer.MAX_VALUE for a stock without limit. */
		public	int	max	;

		public final boolean isUnlimited()
		{
			return max == Integer.MAX_VALUE;
		}
	}

	/** The item held and its amount. */
	public	final	ItemCount	count		= new ItemCount();
	public	final	Capacity	capacity	= new Capacity();

	/** Fills the stock up to its capacity. */
	public final void refill( final World world )
	{
		count.amount = capacity.max;
	}
}
