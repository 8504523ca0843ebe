package app.model5;

/** The slots of the pieces that a piece launches. */
public final class PieceChildSlots
{
	/** True when a child slot is ready to launch. */
	public	boolean	ready	;
}
