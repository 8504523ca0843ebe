/*
 * Holds an owner's user id, fixed at construction, with a fresh object list per instance and a
 * static codec.
 */
package app.state2;

import app.account.UserId;
import app.codec7.ObjectCodec;

import app.collect.ObjectList;

public final class Worker {
    public static final ObjectCodec typeInfo = new ObjectCodec(027);
    public final UserId owner;
    public ObjectList buffer;

    public Worker(UserId owner) {
        this.owner = owner;
        buffer = new ObjectList(2, true);
    }
}
