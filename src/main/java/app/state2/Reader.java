/*
 * Immutable pairing of a worth key with a long offset, plus a static codec.
 */
package app.state2;

import app.achievements.WorthKey;
import app.codec7.ObjectCodec;

public final class Reader {
    public static final ObjectCodec typeInfo = new ObjectCodec(0x1A);
    public final WorthKey reader;
    public final long offset;

    public Reader(WorthKey worthKey, long l) {
        reader = worthKey;
        offset = l;
    }
}
