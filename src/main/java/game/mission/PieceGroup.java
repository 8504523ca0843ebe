package game.mission;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * One group of the pieces on the map, as the minimap draws them group by group
 * ({@link World#getGroup(int)}): the world's list of the pieces of one kind.
 */
public final class PieceGroup {
	/** The pieces of the group; the world's own list, which callers read and don't change. */
	public final ObjectList<Piece> members;

	public PieceGroup(ObjectList<Piece> members) {
		this.members = members;
	}
}
