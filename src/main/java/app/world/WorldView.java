package app.world;

/**
 * How a synced game's world is shown to this player; a sync task without one hands back null.
 */
public interface WorldView {
}
