package app.model5;

import app.grid.Layer;

/** Type of a piece as the map's tasks and goals sort it: its layer, and whether it is a commando or vital. */
public final class PieceType
{
	public	Layer	layer		;
	public	boolean	commando	;
	/** True for a piece that its owner loses the map without. */
	public	boolean	vital		;
	/** True for a piece that no player need own. */
	public	boolean	ownerless	;
}
