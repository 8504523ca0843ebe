package app.scope;

/**
 * What the join state of a game is followed for: the room's join and count loaders are polled
 * under it, and the state task that takes the room's reply reports to it.
 */
public interface ScopeHandle {
}
