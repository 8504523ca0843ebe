/*
 * Holds one timeline frame: its owner key, index, start time, duration, file id and the track
 * nodes captured for it. create fills every field in one call. Only the owner is final; the other
 * fields stay writable.
 */
package app.timeline2;

import app.codec7.ObjectCodec;
import app.ids.IntCode;

public final class Frame {
    public static final ObjectCodec POOL = new ObjectCodec(3);
    public final LongPair owner;
    public int index;
    public long time;
    public long duration;
    public IntCode fileUID;
    public TrackNode[] nodes;

    public Frame(LongPair owner) {
        this.owner = owner;
    }

    public static Frame create(LongPair owner, int index, long time, long duration, IntCode fileUID, TrackNode[] nodes) {
        Frame frame = new Frame(owner);
        frame.index = index;
        frame.time = time;
        frame.duration = duration;
        frame.fileUID = fileUID;
        frame.nodes = nodes;
        return frame;
    }
}
