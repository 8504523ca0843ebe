/*
 * Reads the owner key and start time from the first frame of its list. Both methods need a
 * non-empty frames list.
 */
package app.timeline2;

import app.codec7.ObjectCodec;
import app.collect.ObjectList;

public final class FrameAccessor {
    public static final ObjectCodec POOL = new ObjectCodec(5);
    public ObjectList<Frame> frames;

    public LongPair getKey() {
        return this.frames.get(0).owner;
    }

    public long getStart() {
        return this.frames.get(0).time;
    }
}
