package app.model5;

import stock.Asset;

/** The stock that a piece offers for trade. */
public final class PieceTrade
{
	public	final	Asset	stock	= new Asset();
}
