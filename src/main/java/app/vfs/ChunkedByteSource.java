/*
 * Reads a byte array through a chunk index and an offset within that chunk, where chunk 0 is the
 * bytes field. read, skip and byteAt walk forward across chunk boundaries by subtracting chunk
 * lengths. The offset may sit at a chunk's end until the next read or skip moves it on. drain
 * hands the whole array to a listener once and then clears it, after which close and a second
 * drain report the source as closed.
 */
package app.vfs;

import app.error.IoError;

public final class ChunkedByteSource implements ByteSource {
    /**
     * Chunk 0; close and drain set it to null to mark the source closed.
     */
    public byte[] bytes;
    /**
     * Read position inside the current chunk; read may leave it equal to the chunk length, and the
     * next read then moves on.
     */
    public int offset;
    public int chunkIndex;

    @Override
    public final byte byteAt(int offset) {
        // The target is relative to the read position, and the position does not move: with offset
        // 2, byteAt(3) on a 10-byte chunk 0 returns element 5.
        int count = this.offset + offset;
        int index = chunkIndex;
        for (; count >= chunk(index).length; index++) {
            count -= chunk(index).length;
        }
        return chunk(index)[count];
    }

    @Override
    public final byte[] readBytes(int length) {
        // When the read starts at a chunk boundary and asks for exactly that chunk, the chunk
        // array itself is returned, not a copy, and the index moves past it.
        if (offset == 0 && chunk(chunkIndex).length == length) {
            byte[] array1 = chunk(chunkIndex);
            chunkIndex++;
            return array1;
        }
        // Otherwise bytes are copied one at a time through read, which handles chunk crossings.
        byte[] array = new byte[length];
        for (int index = 0; index < length; index++) {
            array[index] = read();
        }
        return array;
    }

    @Override
    public final void close() {
        if (bytes == null) {
            // IoError is raised undeclared, since close here has no throws clause.
            throw sneakyThrow(new IoError("Already closed.", null));
        }
        bytes = null;
    }

    @Override
    public final byte read() {
        // An offset left at or past the chunk end by an earlier read or skip moves into the next
        // chunk before the byte is taken.
        while (offset >= chunk(chunkIndex).length) {
            offset -= chunk(chunkIndex).length;
            chunkIndex++;
        }
        offset++;
        return chunk(chunkIndex)[offset - 1];
    }

    @Override
    public final int size() {
        int index = chunkIndex;
        int size = 0;
        // Only chunk 0 is counted: with chunkIndex 0, a 10-byte array and offset 3, the result is
        // 7.
        while (index < 1) {
            size += chunk(index).length;
            index++;
        }
        return size - offset;
    }

    @Override
    public final void skip(int offset) {
        // skip(4) at offset 3 of a 10-byte chunk leaves offset 7 in the same chunk; the loop moves
        // on only once the offset reaches the chunk length.
        this.offset += offset;
        while (this.offset >= chunk(chunkIndex).length) {
            this.offset -= chunk(chunkIndex).length;
            chunkIndex++;
        }
    }

    public final byte[] chunk(int index) {
        if (index == 0) {
            return bytes;
        }
        throw null;
    }

    @Override
    public final void drain(ByteListener callback) {
        // The whole array is delivered whatever the offset or chunkIndex, and it is cleared before
        // onEnd.
        byte[] value = this.bytes;
        if (value == null) {
            callback.onError(new IoError("Already closed.", null));
            return;
        }
        callback.onData(value);
        this.bytes = null;
        callback.onEnd();
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked IoError leaves as is, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
