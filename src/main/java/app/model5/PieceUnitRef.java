package app.model5;

import stock.Asset;

/** What a reset hands back to the piece's player: the cost of the unit that it targets. */
public final class PieceUnitRef
{
	public	final	Asset	targetKey	= new Asset();
}
