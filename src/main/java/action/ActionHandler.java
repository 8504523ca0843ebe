package action;

/**
 * The settings backend of a game session, as a session hands it out through getSettings; a
 * single-player session has none.
 */
public interface ActionHandler {
}
