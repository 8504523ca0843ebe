/*
 * Collects written bytes into a growing list of equal-size arrays and can join them into one
 * array. putByte and write check the closed flag, then pass each byte to appendByte. appendByte
 * fills the chunk at chunkIndex and offsetInChunk, and it adds a new chunk only when the next byte
 * needs one. toByteArray later copies size bytes out in chunk order.
 */
package app.io;

import app.collect.ChunkPool;
import app.error.IoError;

/** Dynamic data storage, saved in chunks of arrays of fixed size. It grows as needed. */
public final class ChunkedByteStream implements ByteSink {
	/** the chunks, each an array of {@code chunkSize} bytes */
	public final ChunkPool chunks;

	public int chunkSize;
	/**
	 * Write position: the next byte goes to chunks.get(chunkIndex)[offsetInChunk], and chunkIndex
	 * can equal chunks.count right after a chunk fills.
	 */
	public int chunkIndex, offsetInChunk;
	public int size;
	public boolean closed;

	public ChunkedByteStream(int chunkSize) {
		this.chunkSize = chunkSize;
		// Zero becomes 1 so that each new chunk holds at least one byte and toByteArray's chunk
		// count never divides by zero.
		if (chunkSize == 0)
			this.chunkSize = 1;
		chunkIndex = 0;
		offsetInChunk = 0;
		size = 0;
		chunks = new ChunkPool(2, true);
		closed = false;
	}

	public ChunkedByteStream(byte[] data) {
		chunkSize = data.length;
		chunkIndex = 0;
		offsetInChunk = 0;
		size = 0;
		chunks = new ChunkPool(1, true);
		chunks.add(data);
		closed = false;
	}

	@Override
	public void putByte(byte b) {
		if (closed) {
			// sneakyThrow throws by itself; the throw keyword here only tells the compiler that
			// the method ends at this point.
			throw sneakyThrow(new IoError("Already closed.", null));
		}
		appendByte(b);
	}

	@Override
	public void close() {
		if (closed) {
			throw sneakyThrow(new IoError("Already closed.", null));
		}
		closed = true;
	}

	@Override
	public void flush() {
		if (closed) {
			throw sneakyThrow(new IoError("Already closed.", null));
		}
	}

	@Override
	public void write(byte[] buff) {
		write(buff, 0, buff.length);
	}

	@Override
	public void write(byte[] buff, int offset, int length) {
		if (closed) {
			throw sneakyThrow(new IoError("Already closed.", null));
		}
		for (int i = 0; i < length; i++) {
			appendByte(buff[offset++]);
		}
	}

	/**
	 * This method does not check closed; putByte and write make that check before they call it.
	 */
	public void appendByte(byte b) {
		if (chunkIndex >= chunks.count) {
			chunks.add(new byte[chunkSize]);
		}
		chunks.get(chunkIndex)[offsetInChunk++] = b;
		++size;
		if (offsetInChunk >= chunkSize) {
			++chunkIndex;
			offsetInChunk = 0;
		}
	}

	public byte[] toByteArray() {
		// A single chunk that holds exactly size bytes is returned as it is, without a copy, so
		// the caller and this stream share that array.
		if (chunks.count == 1 && chunks.get(0).length == size) {
			return chunks.get(0);
		}
		byte[] bytes = new byte[size];
		int left = size;
		// Counts the chunks in use, rounded up: size 10 with chunkSize 4 gives 3, and the loop
		// copies 4, then 4, then the last 2.
		int count = (size + chunkSize - 1) / chunkSize;
		int off = 0;
		for (int i = 0; i < count; i++) {
			if (left > chunkSize) {
				System.arraycopy(chunks.get(i), 0, bytes, off, chunkSize);
				left -= chunkSize;
				off += chunkSize;
			} else {
				System.arraycopy(chunks.get(i), 0, bytes, off, left);
			}
		}
		return bytes;
	}

	/** The number of bytes written. */
	public int size() {
		return size;
	}

	/** The first length bytes written. */
	public byte[] toByteArray(int length) {
		byte[] bytes = toByteArray();
		return bytes.length == length ? bytes : java.util.Arrays.copyOf(bytes, length);
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
