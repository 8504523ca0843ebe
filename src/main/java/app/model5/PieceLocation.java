package app.model5;

import app.grid.Position;

/** The grid position that a piece stands at. */
public final class PieceLocation
{
	public	final	Position	position	= new Position();
}
