package app.model5;

import app.codec.StandPoint;

/** A part of a piece that other pieces come to: the point where they stand to use it. */
public final class PieceStand
{
	public	StandPoint	point	;
}
