/*
 * Mutable holder of an object list queue and one Worker, plus a static codec.
 */
package app.state2;

import app.codec7.ObjectCodec;

import app.collect.ObjectList;

public final class WorkerGroup {
    public static final ObjectCodec typeInfo = new ObjectCodec(0x15);
    public ObjectList queue;
    public Worker worker;
}
