package app.model5;

/** Standing behaviour of an armed piece. */
public final class PieceBehavior
{
	/** True when the piece engages targets on its own. */
	public	boolean	autoEngage	;
}
