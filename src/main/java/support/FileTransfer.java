package support;

import app.error.IoError;
import app.vfs.ByteSink;
import app.vfs.ByteSource;
import app.vfs.VfsFile;

/**
 * Copies files between storages that cannot copy to each other directly, through streams.
 */
public final class FileTransfer {

    /** Bytes moved per step. */
    private static final int CHUNK = 65536;

    private FileTransfer() {
    }

    /**
     * Copies the whole content of source into destination, replacing what destination held.
     */
    public static void copy(final VfsFile source, final VfsFile destination) throws IoError {
        final ByteSource in = source.open();
        try {
            final ByteSink out = destination.openWrite();
            try {
                int remaining = in.size();
                while (remaining > 0) {
                    final int count = Math.min(CHUNK, remaining);
                    out.write(in.readBytes(count));
                    remaining -= count;
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
