package app.model5;

/** Sound properties of a piece. */
public final class PieceProps
{
	/** True when the piece's sound volume falls off with distance from the view centre. */
	public	boolean	scaled	;
}
