/*
 * Mutable record of one client's fields, with only the Entitlement owner fixed at construction.
 * Its picture is kept in the listener field, which getPict and setPict read and replace.
 */
package app.ui7;

import app.collect.OrderedStore;
import app.film.PictBase;
import app.film.PictHolder;
import app.purchase.BonusPolicy;
import app.purchase.Entitlement;
import app.purchase.Timestamped;
import app.time.DateTime;

public final class ClientState implements PictHolder {
    /**
     * Shared instance built with the argument 0.
     */
    public static final ObjectCodec DEFAULT = new ObjectCodec(0);
    public String userName;
    public BonusPolicy channel;
    public PictBase listener;
    public DateTime inputSink;
    public DateTime outputSink;
    public OrderedStore codec;
    public String token;
    public Timestamped transport;
    public String path;
    public int retryCount;
    public String host;
    public String sessionId;
    public final Entitlement owner;

    public ClientState(
            Entitlement owner) {
        this.owner = owner;
    }

    @Override
    public final PictBase getPict() {
        // Returns null until setPict has stored a picture.
        return listener;
    }

    @Override
    public final void setPict(PictBase peekConsecutiveBytes) {
        this.listener = peekConsecutiveBytes;
    }
}
