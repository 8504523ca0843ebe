package app.server;

/**
 * Where a session's game is placed. Local and remote sessions have no placement of their own and
 * answer null from getPlacement.
 */
public interface Placement {
}
