package app.ui13;

import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

import java.util.Queue;

/**
 * Logger handed out before logging is set up: SLF4J's substitute logger, which queues its events
 * until a real logger is delegated to.
 */
public final class FileLogger extends SubstituteLogger {

    public FileLogger(String name, Queue<SubstituteLoggingEvent> eventQueue, boolean createdPostInitialization) {
        super(name, eventQueue, createdPostInitialization);
    }
}
