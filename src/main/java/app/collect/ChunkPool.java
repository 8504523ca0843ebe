package app.collect;

/**
 * The chunks of a ChunkedByteStream, each a byte array, in the order they were written.
 */
public final class ChunkPool extends ObjectList<byte[]> {

    public ChunkPool(int capacity, boolean ordered) {
        super(capacity, ordered);
    }
}
