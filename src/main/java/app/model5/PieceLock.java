package app.model5;

/** Lock and visibility of a piece on the timeline. */
public final class PieceLock
{
	/** True when the piece may not be edited. */
	public	boolean	locked	;

	/** True when the piece shows. */
	public	boolean	visible	;
}
