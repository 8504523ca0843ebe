package app.game;

/**
 * A source of events; each event queued from it records it as its source.
 */
public interface Emitter {
}
