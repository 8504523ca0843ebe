package app.model5;

/** State of the crew of a crewed piece. */
public final class PieceCrewState
{
	/** True while the crew is at work. */
	public	boolean	busy	;
}
