/*
 * Holds a RankedList whose size request is capped at 1024 before the int cast.
 */
package app.ids;

import app.collect.RankedList;

public final class RankedBuffer {

    public final RankedList buffer;

    public          RankedBuffer(long size) {
        long validSize = (size > 1024L) ? 1024L : size;
        buffer = new RankedList((int) validSize);
    }

} // class RankedBuffer
