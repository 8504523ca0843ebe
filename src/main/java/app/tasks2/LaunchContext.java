package app.tasks2;

/**
 * The task that a game is launched from, handed on to the launcher and kept in the session's
 * arguments.
 */
public interface LaunchContext {
}
