package app.model5;

/** The trigger that sends a mount bay's rally off: ready once its delay has run out. */
public final class PieceRallyTrigger
{
	public	boolean	armed	;
	/** Ticks left before the rally may go. */
	public	int		delay	;

	public final boolean isReady()
	{
		return armed && delay <= 0;
	}
}
