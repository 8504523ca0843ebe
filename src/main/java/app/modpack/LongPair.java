/*
 * Immutable pair of two long values that ObjectCodec kind 1 reads and writes.
 */
package app.modpack;

public final class LongPair {

    public final long first, second;

    // * * * * * *
    // * INIT    *
    // * * * * * *

    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }
}
