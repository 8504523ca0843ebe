/*
 * Holds an owner's user id, fixed at construction, with a fresh object list per instance and a
 * static codec.
 */
package app.state2;

import app.account.UserId;
import app.codec7.ObjectCodec;

import app.collect.ObjectList;

public final class Buffer2 {
    public static final ObjectCodec typeInfo = new ObjectCodec(0031);
    public final UserId owner;
    public ObjectList buffer;

    public Buffer2(UserId owner) {
        this.owner = owner;
        buffer = new ObjectList(2, true);
    }
}
