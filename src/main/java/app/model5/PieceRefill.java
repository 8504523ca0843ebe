package app.model5;

/** Refilling of a refillable piece: ready once a refill may start. */
public final class PieceRefill
{
	public	boolean	ready	;

	public final boolean isReady()
	{
		return ready;
	}
}
