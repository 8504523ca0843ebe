package app.model5;

/** The slots of a piece's parts. */
public final class PieceSlots
{
	/** True when the slots are fixed and are not turned with the piece. */
	public	boolean	fixed	;
}
