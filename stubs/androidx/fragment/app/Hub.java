package androidx.fragment.app;

import app.pixel.Canvas;

/** Stand-in for a shared code sequence of the fragment library's namespace (see e_2.g). */
public final class Hub {

	private Hub() {
	}

	/** The top at which the icon stands centred in the given height, from offset. */
	public static int layoutVerticalCentred(Canvas icon, int height, int divisor, int offset) {
		return e_2.g(icon, height, divisor, offset);
	}
}
