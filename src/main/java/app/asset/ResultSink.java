/*
 * Receives a request's result from ProgressCallback kinds other than 0.
 */
package app.asset;

public interface ResultSink {
    void put(Object obj);
}
