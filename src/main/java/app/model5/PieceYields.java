package app.model5;

import stock.StockItem;

/** What a deposit yields: the item it holds and the amount left in it. */
public final class PieceYields
{
	public	StockItem	item	;
	public	int	amount	;

	/** True when the deposit holds the needed item and some of it is left. */
	public final boolean offers( final StockItem needed )
	{
		return item != null && item == needed && amount > 0;
	}
}
