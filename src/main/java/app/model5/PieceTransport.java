package app.model5;

/** How a piece may be carried. */
public final class PieceTransport
{
	/** True when the piece may board a flying carrier. */
	public	boolean	flyable	;
}
