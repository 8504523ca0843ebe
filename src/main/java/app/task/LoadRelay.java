package app.task;

import app.asset.ValueHolder;

/**
 * Relays the users and replays loaded for each room (kind 18) once every load has finished; the
 * owner is the callback that started the loads, listener the one told of the outcome.
 */
public final class LoadRelay {
    public final Object owner;
    public final ValueHolder[] users;
    public final ValueHolder[] replays;
    public final int kind;
    public Object listener;

    public LoadRelay(final Object owner, final ValueHolder[] users, final ValueHolder[] replays, final int kind) {
        this.owner = owner;
        this.users = users;
        this.replays = replays;
        this.kind = kind;
    }
}
