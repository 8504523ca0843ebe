/*
 * Writes a request to a byte stream and then reads the reply. Construction wraps the stream in a
 * tagged writer and writes the config's id as a tagged int. process ends the frame, attaches a
 * DispatchCallback over a reader chain on the same stream, and commits the stream; it reports any
 * exception to the listener's onFailure. The inherited close and flush are disabled and always
 * throw IoError.
 */
package app.pipeline;

import app.collect.WeaponValue;
import app.error.IoError;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.ForwardingReader;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import app.model2.DispatchCallback;
import app.vfs.ByteSource;

import net.dortavo.ByteStream;

public final class StreamProcessor extends TaggedWriter {
    public final WeaponValue config;
    public final ByteStream source;

    public StreamProcessor(WeaponValue config, ByteStream source) {
        super(new DataOutputWriter(new OutputDelegate(source)));
        this.config = config;
        // The id is written through the superclass writer, which already wraps the stream, before
        // the source field is assigned.
        writeTaggedInt(config.id);
        this.source = source;
    }

    public final void process(ResultListener listener) {
        ByteSource source = this.source;
        try {
            // Ending the frame first completes the request before the reply reader is attached and
            // the stream is committed.
            writeFrameEnd();
            DispatchCallback callback = new DispatchCallback(3, this, listener, false);
            new FlowControlReader(new DataInputReader(new ForwardingReader(new ChunkedReader(source)))).onDrain(callback);
            // Commit runs only after the reader callback is registered; a failure here also goes
            // to onFailure.
            this.source.commit();
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }

    @Override
    public final void close() {
        try {
            // Thrown through sneakyThrow, so IoError escapes even though close() declares no
            // exception; every call to close() fails.
            throw new IoError("close() is not permitted. Use close(Processor) instead.", null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            // As with close(), every call fails with IoError.
            throw new IoError("flush() is not permitted. Use close(Processor) instead.", null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
