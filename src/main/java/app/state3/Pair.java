package app.state3;

import app.codec4.TypeCodec;
import app.collect.ObjectList;

/**
 * A group of linked pieces reached from one start piece, with the area settings saved for it.
 * The type codec writes the pieces by id, then the fields in declaration order.
 */
public final class Pair {

	/** The type codec for pairs. */
	public static final TypeCodec CODEC = new TypeCodec(22);

	/** The pieces of the group, the start piece first. */
	public ObjectList pieces;

	public int originX;
	public int originY;
	/** Written from version 2 on; older data reads as 0. */
	public byte facing;
	public int width;
	public int height;
	public int spread;
	public int density;
	public int cooldown;
	public int zoneA;
	public int zoneB;
	public int zoneC;
	public int zoneD;
	public int zoneE;
	public int zoneF;
	public int zoneG;

	/** Drops the pieces that could not be found when the pair was read, keeping the order of the rest. */
	public final void rebuild() {
		for (int i = pieces.size - 1; i >= 0; i--) {
			if (pieces.get(i) == null) {
				pieces.removeIndex(i);
			}
		}
	}
}
