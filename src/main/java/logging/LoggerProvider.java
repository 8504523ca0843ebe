package logging;

import app.calendar.TaskHolder;

/**
 * Holds one shared static TaskHolder registry, created when the class loads.
 */
public abstract class LoggerProvider {
    public static final TaskHolder registry = new TaskHolder();
}
