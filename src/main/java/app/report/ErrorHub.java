package app.report;

import async.ErrorHandler;

/**
 * Where errors that no caller waits for end up: the handler logs them.
 */
public final class ErrorHub {

    public static final ErrorHandler handler = ErrorHandler.DEFAULT;

    private ErrorHub() {
    }
}
