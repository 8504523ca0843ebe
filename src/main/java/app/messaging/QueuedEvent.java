package app.messaging;

import app.game.Emitter;

/**
 * An event waiting in a queue to be handed on: the emitter it came from and the values it carries.
 */
public final class QueuedEvent {
    /** Where the event came from. */
    public Emitter source;
    /** The values of the event; null when it carries none. */
    public Object[] args;
}
