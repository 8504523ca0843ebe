/*
 * Receives the byte or character stream of a loaded source and, once it has closed, turns the
 * whole content into a result chosen by mode: 0 gives a PictImage, 1 gives raw bytes, and any
 * other value gives decoded text. Each result is stored in the shared Holder before the callback
 * is told. Any failure reaches onFailed as an IoError naming the source.
 */
package app.film;

import app.asset.Holder;
import app.callback.LoadCallback;
import app.error.IoError;
import app.io.ByteSource;
import app.io.CharDecodingReader;
import app.io.Consumer2;
import app.io.ForwardingByteSource;
import app.vfs.Openable;

public final class PictLoader implements Consumer2 {
    /**
     * Selects the kind of result; PictBase.loadRaw passes 0.
     */
    public final int mode;
    public final Holder result;
    public final LoadCallback callback;
    public final Openable source;

    public PictLoader(final Holder result, final LoadCallback callback, final Openable source, final int mode) {
        this.mode = mode;
        this.result = result;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void accept2(final Object o) {
        // The readers hand on each chunk as it arrives and once more when the source has ended;
        // the whole input is taken then, once.
        if (!((ByteSource) o).isClosed()) {
            return;
        }
        switch (this.mode) {
            case 0: {
                final ByteSource input = (ForwardingByteSource)o;
                final LoadCallback callback = this.callback;
                try {
                    final int size = input.size();
                    final Holder holder = this.result;
                    // An empty source yields a null result, which is passed to onLoaded rather
                    // than reported as a failure.
                    if (size == 0) {
                        holder.value = null;
                    }
                    else {
                        holder.value = new PictImage(input.bytesAt(input.size()));
                    }
                    callback.onLoaded((PictBase)holder.value);
                }
                catch (final Exception ex) {
                    callback.onFailed(new IoError(ex, "Error loading " + this.source, null));
                }
                return;
            }
            case 1: {
                final ByteSource input = (ForwardingByteSource)o;
                final LoadCallback callback = this.callback;
                final Holder result = this.result;
                try {
                    final int size = input.size();
                    // Unlike mode 0, this mode does not treat an empty source specially.
                    result.value = input.bytesAt(size);
                    callback.onLoaded((byte[])result.value);
                }
                catch (final Exception ex) {
                    callback.onFailed(new IoError(ex, "Error loading " + this.source, null));
                }
                return;
            }
            default: {
                // Other modes expect a character reader, and the whole text is read at once.
                final CharDecodingReader reader = (CharDecodingReader)o;
                final LoadCallback callback = this.callback;
                final Holder result = this.result;
                try {
                    final String text = reader.readAllChars().toString();
                    result.value = text;
                    callback.onLoaded(text);
                }
                catch (final Exception ex) {
                    callback.onFailed(new IoError(ex, "Error loading " + this.source, null));
                }
                return;
            }
        }
    }
}
