package app.model5;

/** How a piece is drawn. */
public final class PieceStyle
{
	/** True when the piece is tinted in its group's colour rather than its owner's. */
	public	boolean	useGroupTint	;
}
