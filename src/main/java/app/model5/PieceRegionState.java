package app.model5;

/** State of the region that a piece spans. */
public final class PieceRegionState
{
	/** True when the piece's region may not be picked. */
	public	boolean	disabled	;
}
