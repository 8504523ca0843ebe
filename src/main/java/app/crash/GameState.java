package app.crash;

import app.collect.ObjectList;

/**
 * Small helpers shared by error reporting and the block compressor: how an exception is shown in
 * a report, the last of a list of failures, and the little-endian integer fields and the header
 * of compressed blocks.
 */
public final class GameState {
	private GameState() {
	}

	/**
	 * The exception's class and, when it has one, its message, as shown in a validation report.
	 */
	public static String describe(Throwable throwable) {
		String message = throwable.getMessage();
		String name = throwable.getClass().getSimpleName();
		return message == null ? name : name + ": " + message;
	}

	/**
	 * The last element of the list, or null when it is empty.
	 */
	public static Object lastElement(ObjectList list) {
		return list.size > 0 ? list.get(list.size - 1) : null;
	}

	/**
	 * Reads count bytes (1 to 4) at position as an unsigned little-endian value.
	 */
	public static long readValue(byte[] buffer, int position, int count) {
		long value = 0L;
		for (int i = count - 1; i >= 0; i--)
			value = value << 8 | buffer[position + i] & 0xFF;
		return value;
	}

	/**
	 * Writes the low count bytes (1 to 4) of value at position, little-endian.
	 */
	public static void writeValue(byte[] buffer, int position, long value, int count) {
		for (int i = 0; i < count; i++)
			buffer[position + i] = (byte) (value >>> (i << 3));
	}

	/**
	 * Writes the 9-byte header of a block: a flag byte (bit 0 compressed, bit 1 long header,
	 * bits 2-3 level 3), the block's size at 1 and the original size at 5.
	 */
	public static void writeHeader(int originalSize, byte[] block, int blockSize, boolean compressed) {
		block[0] = (byte) (2 | (compressed ? 1 : 0) | 3 << 2);
		writeValue(block, 1, blockSize, 4);
		writeValue(block, 5, originalSize, 4);
	}
}
