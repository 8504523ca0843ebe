package app.model5;

import app.codec.StandPoint;

/**
 * How a piece is mounted: the carrier that holds it, the piece that sits on it, its fuel point,
 * and the progress of the make job that a forge runs on it.
 */
public final class PieceMount
{
	/** Progress value at which a make job counts as complete, as the build progress has it. */
	public static final int COMPLETE = 1073741823;

	public	final	Piece	piece	;

	/** The carrier that holds this piece; null when it is not docked. */
	public	Piece		carrier	;
	/** The piece that sits on this one; null when none does. */
	public	Piece		occupant;
	/** The piece that hosts this one's actions; null when it acts on its own. */
	public	Piece		host	;
	/** Point where other pieces take fuel from this one. */
	public	StandPoint	fuel	;
	/** True when pieces leave this carrier by teleport rather than by driving out. */
	public	boolean		teleports;
	/** Progress of the forge's make job: 0 for none, up to {@link #COMPLETE}. */
	public	int			value	;
	/** The piece that leads the group this one is mounted with; null when it is on its own. */
	public	Piece		group	;

	public PieceMount( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isDocked()		{ return carrier != null; }
	public final boolean isOccupied()	{ return occupant != null; }
	public final boolean isGrouped()	{ return group != null; }

	/** A job in progress modifies the piece; a complete one deletes it. */
	public final boolean isModding()	{ return value > 0 && value < COMPLETE; }
	public final boolean isDeleting()	{ return value >= COMPLETE; }

	/** True when the piece's bay has a stand free for one more hosted piece. */
	public final boolean canMount()
	{
		return piece.hasMountBay && piece.rally.rallyPoints.count < piece.mountBay.bayStand.count;
	}
}
