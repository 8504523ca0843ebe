package tasks;

import async.ErrorHandler;

/**
 * Where the errors of a request are reported: the error handler under the name that the request
 * code uses for it.
 */
public interface ErrorSink extends ErrorHandler {
}
