package app.model5;

import stock.Asset;

/** Stock that a piece holds and can build from. */
public final class PieceStockHolder
{
	public	final	Asset	available	= new Asset();
}
