package app.concurrent;

/**
 * The pool of background threads that a task runs in (see Platform.execute): STD for ordinary
 * work such as draining a write queue.
 */
public enum ThreadPool {
    STD
}
