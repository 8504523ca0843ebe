package app.model5;

import app.codec.Levels;
import app.codec.TileType;

/** The tile that a piece stands on: its turf, and the level that the piece moves on there. */
public final class PieceTile
{
	public	TileType	kind	;
	/** True when the piece flies over the tile. */
	public	boolean		flying	;

	public final Levels getLevel()
	{
		return flying ? Levels.AIR : kind != null && !kind.passable ? Levels.SEA : Levels.GND;
	}
}
