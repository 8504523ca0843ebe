/*
 * Orders pieces by the long value planarDistSq gives for their placed positions over primaryAxis
 * and secondaryAxis, smaller first, then by ascending id.
 */
package combat;

import app.codec.Vec3i;

import java.util.Comparator;

public final class PointOrderComparator implements Comparator {
	/*- Members -*/
	public int primaryAxis, secondaryAxis;

	/*- Constructor -*/
	public PointOrderComparator() { super(); }
	/*- Comparator -*/
	@Override public final int compare(final Object a, final Object b) {
		// Order by distance to the reference point, then by id
		final app.model5.Piece z1 = (app.model5.Piece) a, z2 = (app.model5.Piece) b;
		// Get distances
		final Vec3i d1 = z1.placed.position,
			d2 = z2.placed.position;
		final long d1L = d1.planarDistSq(primaryAxis, secondaryAxis),
			d2L = d2.planarDistSq(primaryAxis, secondaryAxis);
		// Explicit comparisons instead of subtracting keep a large long difference from
		// overflowing the int result.
		if (d1L < d2L) return -1;
		else if (d1L > d2L) return 1;
		else if (z1.id > z2.id) return 1;
		else if (z1.id < z2.id) return -1;
		// Reached only when both keys and ids are equal.
		return 0;
	}
}
