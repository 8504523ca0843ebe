package app.crash;

import app.collect.ObjectList;
import app.frames.SpriteFrame;
import app.frames.TileLayer;
import app.scale.ScaleConfig;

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
	 * The animation that a skin's "movie" (or "anime") spec shows of the given image, in the text
	 * format that {@link Animations#build} writes:
	 * <pre>
	 * movie {r}x [: {t0}-{t1} ({xs},{ys})=&gt;({xt},{yt}) {ws}x{hs}[=&gt;{wt}x{ht}] [{argb} [{sat} [0x{opt}]]] ]* : end@{te}
	 * </pre>
	 * r is how many times the frames play ("x": without end); each frame shows from frame time t0
	 * to t1, and end@te is the length of one pass. The animation has the image's size.
	 */
	public static TileLayer loadAnimation(ScaleConfig image, String spec) {
		String[] parts = spec.split(":");
		String[] head = parts[0].trim().split("\\s+");
		String repeats = head.length > 1 ? head[1].substring(0, head[1].length() - 1) : "1";
		int passes = "x".equals(repeats) ? Integer.MAX_VALUE : Integer.parseInt(repeats);
		TileLayer layer = new TileLayer(image, image.getWidth5(), image.getHeight5(), passes, 0, 0, parts.length);
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.startsWith("end@")) {
				layer.renderFrame(Integer.parseInt(part.substring(4)));
				continue;
			}
			String[] fields = part.split("\\s+");
			int dash = fields[0].indexOf('-', 1);
			int start = Integer.parseInt(fields[0].substring(0, dash));
			int end = Integer.parseInt(fields[0].substring(dash + 1));
			String[] points = fields[1].replace("(", "").replace(")", "").split("=>");
			String[] src = points[0].split(",");
			String[] dst = points[1].split(",");
			String[] sizes = fields[2].split("=>");
			String[] srcSize = sizes[0].split("x");
			String[] dstSize = (sizes.length > 1 ? sizes[1] : sizes[0]).split("x");
			int color = fields.length > 3 ? (int) Long.parseLong(fields[3], 16) : -1;
			byte alpha = fields.length > 4 ? (byte) Integer.parseInt(fields[4], 16) : (byte) -1;
			byte flags = fields.length > 5 ? (byte) Integer.parseInt(fields[5].substring(2), 16) : 0;
			layer.frames.add(new SpriteFrame(start, end - start, Integer.parseInt(src[0]), Integer.parseInt(src[1]),
					Integer.parseInt(srcSize[0]), Integer.parseInt(srcSize[1]), Integer.parseInt(dst[0]), Integer.parseInt(dst[1]),
					Integer.parseInt(dstSize[0]), Integer.parseInt(dstSize[1]), color, alpha, flags));
		}
		layer.rebuildBuckets();
		return layer;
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
