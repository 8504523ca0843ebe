/*
 * Mutable holder of a single object list, plus a static codec.
 */
package app.state2;

import app.codec7.ObjectCodec;

import app.collect.ObjectList;

public final class ListHolder {
    public static final ObjectCodec typeInfo = new ObjectCodec(0x10);
    public ObjectList list;
}
