/*
 * Rect2 is a mutable rectangle held as four int edges. produce() copies all four edges into a new
 * instance. equals compares every edge, and hashCode and toString are built from the same four
 * values.
 */
package app.geometry2;

import app.events.Producer;

public final class Rect2 implements Producer {

	public int left;
	public int top;
	public int right;
	public int bottom;

	@Override
	public final Object produce() {
		final Rect2 self = new Rect2();

		self.left   = this.left;
		self.top    = this.top;
		self.right  = this.right;
		self.bottom = this.bottom;

		return self;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof Rect2) {
			final Rect2 size = (Rect2) o;
			final int left   = size.left;
			final int top    = size.top;
			final int right  = size.right;
			final int bottom = size.bottom;

			return (left == this.left) && (top == this.top) && (right == this.right) && (bottom == this.bottom);
		}

		return false;
	}

	@Override
	public final int hashCode() {
		// Packs left above top and right above bottom by shifting 16 bits, then XORs the two
		// packed values. For example, left 1 and top 2 give 0x10002. Values wider than 16 bits
		// overlap, but the hash stays consistent with equals.
		return (this.left << Short.SIZE | this.top) ^ (this.right << Short.SIZE | this.bottom);
	}

	@Override
	public final String toString() {
		final String comma = ",";

		// Produces text such as "1,2,3,4", in left, top, right, bottom order.
		return this.left + comma + this.top + comma + this.right + comma + this.bottom;
	}
}
