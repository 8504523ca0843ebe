package app.ui12;

import app.codec3.ZoneEntry;

/**
 * The pending notice of a match that an event has started for the player: owner is the event,
 * whose competition details carry the version that must be checked before the match is opened.
 */
public final class Message {
    public final ZoneEntry owner;

    public Message(ZoneEntry owner) {
        this.owner = owner;
    }
}
