package app.events;

/**
 * Something that can be closed once its bytes are through: the base of the sinks and sources
 * that files, streams and network endpoints hand out.
 */
public interface ByteSink {

    /**
     * Closes the stream or connection and releases what it holds.
     */
    void close();
}
