/*
 * Routes formatted log messages to the libGDX application log under the tag "libGDX", prefixing
 * each with the level label in parentheses and attaching the throwable when one is given. Messages
 * are dropped while Gdx.app is null.
 */
package app.backend2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import app.error2.ArenaException;
import logging.FormattingLogger;
import logging.LogLevel;

public final class LibGdxLogger extends FormattingLogger {

    /**
     * Synchronized so that messages from several threads reach the libGDX log one at a time.
     */
    @Override
    public synchronized void logFormatted(final LogLevel level, final Throwable error,
            final String message) {

        final Application app = Gdx.app;
        if (app != null) {
            // Levels 0, 2 and 3 go to the standard log, levels 1, 4 and 5 to the error log.
            switch (level.ordinal()) {
                case 0:
                case 2:
                case 3:
                    if (error != null) {
                        app.log("libGDX", "(" + level.getLabel() + ") " + message, error);
                    } else {
                        app.log("libGDX", "(" + level.getLabel() + ") " + message);
                    }
                    break;
                case 1:
                case 4:
                case 5:
                    if (error != null) {
                        app.error("libGDX", "(" + level.getLabel() + ") " + message, error);
                    } else {
                        app.error("libGDX", "(" + level.getLabel() + ") " + message);
                    }
                    break;
                // A level whose ordinal is above 5 throws ArenaException instead of being logged.
                default:
                    throw new ArenaException("Char not implemented: " + level, 0);
            }
        }

    }

}
