package app.model5;

import app.codec.StandPoint;

/** Where a maker stands to make, modify or delete the piece. */
public final class PieceJobs
{
	public	StandPoint	makeIni	;
	public	StandPoint	makeMod	;
	public	StandPoint	makeDel	;
}
