package app.model5;

import stock.Asset;

/** A deposit that a piece keeps: the stock lying in it. */
public final class PieceDepot
{
	public	final	Asset	stock	= new Asset();
}
