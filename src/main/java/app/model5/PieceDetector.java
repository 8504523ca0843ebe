package app.model5;

/** A detector that a piece carries: whether it is armed, and whether it detects unseen. */
public final class PieceDetector
{
	public	boolean	armed	;
	/** True when the detector itself can't be seen. */
	public	boolean	stealthy	;
	/** Ticks until it may trigger again. */
	public	int		delay	;

	public final boolean canTrigger()
	{
		return armed && delay <= 0;
	}
}
