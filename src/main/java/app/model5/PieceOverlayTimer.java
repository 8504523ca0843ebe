package app.model5;

/** Timer of the overlay that a piece shows. */
public final class PieceOverlayTimer
{
	/** Time elapsed on the overlay, in the same unit as the timeline's offsets. */
	public	int	elapsed	;
}
