/*
 * Wraps a list of objects sized at construction, next to a static ObjectCodec constant.
 */
package app.geometry3;

import app.codec7.ObjectCodec;
import app.collect.ObjectList;

public final class Chunk {

    public static final ObjectCodec SENTINEL = new ObjectCodec(6);
    
    public final ObjectList bits;

    public Chunk(int cap) {
        this.bits = new ObjectList(cap, true);
    }
}
