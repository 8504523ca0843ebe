package app.concurrent;

/**
 * The background executor that a task runs on (see Platform.execute): STD for ordinary work such
 * as saving a game.
 */
public enum ExecutorType {
    STD
}
