package app.vfs;

/**
 * Sink that drops every byte written to it, as ByteSink.DISCARD; closing and flushing it do
 * nothing, so it can be used any number of times.
 */
public final class DiscardSink implements ByteSink {

    @Override
    public final void writeByte(byte data) {
        // dropped
    }

    @Override
    public final void close() {
        // nothing to release
    }

    @Override
    public final void flush() {
        // nothing buffered
    }

    @Override
    public final void write(byte[] chunk) {
        // dropped
    }

    @Override
    public final void write(byte[] chunk, int offset, int count) {
        // dropped
    }

}
