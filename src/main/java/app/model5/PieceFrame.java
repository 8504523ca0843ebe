package app.model5;

/** The frame that a piece is drawn and steered in. */
public final class PieceFrame
{
	/** Offset added to the piece's heading, in degrees. */
	public	int	headingOffset	;
}
