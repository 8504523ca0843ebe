package app.model5;

import app.codec.FixMode;

/** How a piece is repaired, and the ticks until its next repair. */
public final class PieceRepair
{
	public	FixMode	mode	= FixMode.NON;
	/** Ticks until the next repair may start. */
	public	int		delay	;

	public final boolean isReady()
	{
		return mode != FixMode.NON && delay <= 0;
	}
}
