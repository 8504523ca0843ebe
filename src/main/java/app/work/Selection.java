package app.work;

/**
 * What a player has selected in a synced game; a sync task without one hands back null.
 */
public interface Selection {
}
