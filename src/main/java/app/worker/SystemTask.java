package app.worker;

import app.task.Task;

/**
 * A task of the program itself rather than of the game: the worker pool queues it like any other,
 * but does not count it when it warns that more tasks wait than threads exist.
 */
public abstract class SystemTask extends Task {
}
