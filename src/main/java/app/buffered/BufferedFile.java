package app.buffered;

import app.vfs.ByteSource;
import app.vfs.VfsDirectory;
import net.dortavo.ByteStream;

/**
 * A file read as a buffered stream, whole or by byte range, with a content type and a timeout
 * for the transfer.
 */
public interface BufferedFile {
    /**
     * Adds or removes the trailing slash of the path, so that it names a directory or a file.
     */
    void resolveSlash(boolean dir);

    BufferedStream openBuffered(int bufferSize);

    BufferedStream openRangeBuffered(int bufferSize, long rangeStart, long rangeEnd);

    ByteSource openStream(int size);

    ByteSource openSource();

    ByteStream open();

    ByteStream openRange(long rangeStart, long rangeEnd);

    BufferedFile parent();

    BufferedFile child(String sub);

    void setContentType(String contentType);

    void setTimeout(long millis);
}
