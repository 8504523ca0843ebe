/*
 * Binds a store id and a handler's user id, both fixed, to a subscription pair that starts null
 * and can be set later; carries a static codec.
 */
package app.state2;

import app.account.UserId;
import app.codec7.ObjectCodec;
import app.ids.SmallInt;
import app.pair.BoundPair;

public final class StoreHandle {
    public static final ObjectCodec typeInfo = new ObjectCodec(0x1c);
    public final SmallInt store;
    public final UserId handler;
    public BoundPair subscription;

    public StoreHandle(SmallInt store, UserId handler) {
        this.store = store;
        this.handler = handler;
        subscription = null;
    }
}
