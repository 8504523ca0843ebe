package app.model5;

import stock.Asset;

/** What it costs a player to take a piece back: when it returns, and when it retreats. */
public final class PieceTiming
{
	public	final	Asset	returnCost	= new Asset();
	public	final	Asset	retreatCost	= new Asset();
}
