package app.util;

/**
 * Reads numbers out of byte arrays.
 */
public abstract class ByteUtil {

	/**
	 * The little-endian 32-bit int at the offset, as WAV and OGG headers store it.
	 */
	public static int readInt(final byte[] data, final int offset) {
		return (data[offset] & 0xFF)
				| (data[offset + 1] & 0xFF) << 8
				| (data[offset + 2] & 0xFF) << 16
				| (data[offset + 3] & 0xFF) << 24;
	}
}
