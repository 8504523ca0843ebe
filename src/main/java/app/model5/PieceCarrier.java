package app.model5;

/** The carrier that holds a piece: the carrier's model and the bay that it sits in. */
public final class PieceCarrier
{
	public static final class Bay
	{
		/** True when the bay can be reached from outside, so its occupant can be freed. */
		public	boolean	reachable	;
	}

	/** Model of the carrier; null while the piece is carried by none. */
	public	Model			model	;
	public	boolean			enabled	;
	public	final	Bay		bay		= new Bay();

	public final boolean isEnabled()
	{
		return enabled && model != null;
	}
}
