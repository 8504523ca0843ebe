package app.async;

/**
 * Follows a task that loads one result: its progress from 0 to 1, then the result or the
 * exception that stopped it.
 */
public interface ResultListener {
    void progress(float progress);

    void complete(Object result);

    void fail(Exception error);
}
