package app.model5;

/** How a piece may be sent away with troops. */
public final class PieceSendSpec
{
	/** Notices run when the piece retreats. */
	public	app.codec.Notice[]	notices	;

	/** True when the piece may be sent. */
	public	boolean	sendable	;
}
