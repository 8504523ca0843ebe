package app.network;

import java.util.EnumMap;

import app.account.Room;

/**
 * The rooms that the player is in, one for each state of the app that shows them: the
 * foreground room is the one the open screens belong to.
 */
public final class Rooms {
    public final EnumMap<AppState, Room> byState = new EnumMap<>(AppState.class);

    /** The room shown in the given state, or null when there is none. */
    public Room find(AppState state) {
        synchronized (this.byState) {
            return this.byState.get(state);
        }
    }
}
