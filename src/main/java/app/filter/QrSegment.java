package app.filter;

import app.collect.BitBuffer;

/**
 * One segment of QR code data: its mode, its length in characters (bytes for byte mode) and its
 * encoded bits.
 */
public final class QrSegment {

	public final SegmentMode mode;
	public final int numChars;
	public final BitBuffer data;

	public QrSegment(SegmentMode mode, int numChars, BitBuffer data) {
		if (mode == null || data == null) {
			throw new NullPointerException();
		}
		if (numChars < 0) {
			throw new IllegalArgumentException("Invalid value");
		}
		this.mode = mode;
		this.numChars = numChars;
		this.data = data;
	}
}
