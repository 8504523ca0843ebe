/*
 * Reads an AppFile lazily: nothing is opened until openStream asks the file's libGDX handle for a
 * buffered stream.
 */
package app.backend2;

import app.error.IoError;
import java.io.InputStream;
import app.net2.BufferedSource;

/**
 * Custom implementation of file input stream for libGDX.
 * <p>Create an input stream for a file with an user-defined buffer size.</p>
 */
public final class FileReadStream extends BufferedSource {

    /**
     * 0 or any value above 65536 is replaced by 65536 in openStream: 4096 stays, 100000 becomes
     * 65536.
     */
    public final int bufferSize;
    public final AppFile file;

    public FileReadStream(final AppFile file, final boolean internal, final boolean cacheable,
            final int chunkSize, final String name, final String mime, final int bufferSize) {
        super(internal, false, cacheable, chunkSize, name, mime);
        this.file = file;
        this.bufferSize = bufferSize;
    }

    @Override
    public InputStream openStream() throws IoError {
        final AppFile file = this.file;
        try {
            int size = this.bufferSize;
            if (size == 0 || size > 65536) {
                size = 65536;
            }
            return file.handle.read(size);
        } catch (Exception e) {
            // Failures are wrapped in an IoError that names the file's parent path.
            throw new IoError(e, "Error reading file: " + file.getParentPath(), null);
        }
    }

}
