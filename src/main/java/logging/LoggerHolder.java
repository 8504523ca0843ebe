/*
 * Keeps a static TaskHolder registry. getInstance returns its current value cast to MemoryLogger.
 */
package logging;

import app.calendar.TaskHolder;

public abstract class LoggerHolder {
    public static final TaskHolder registry;

    public static MemoryLogger getInstance() {
        return (MemoryLogger)LoggerHolder.registry.get();
    }

    static {
        registry = new TaskHolder();
    }
}
