package app.model5;

/** What players are told of a moving piece. */
public final class PieceUnitInfo
{
	/** True when the piece's unit information shows. */
	public	boolean	visible	;
}
