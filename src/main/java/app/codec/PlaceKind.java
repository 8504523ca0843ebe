/*
 * Lists the four ways a spawn placement picks its location, each with a label that toString
 * returns.
 */
package app.codec;

import app.collect.SerialCodec;

/** Spawn placement mode. */
public enum PlaceKind {
	LOC("Loc"),
	MNT("Mnt"),
	LAY("Lay"),
	WAY("Way");

	public final String label;
	public static final SerialCodec LOOKUP = new SerialCodec(23);

	public static final PlaceKind[] VALUES = values();

	PlaceKind(String label) {
		this.label = label;
	}


	@Override
	public final String toString() {
		return label;
	}
}
