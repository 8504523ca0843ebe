package app.buffered;

import app.vfs.ByteSource;
import net.dortavo.ByteStream;

/**
 * A stream of bytes read through a buffer of a chosen size.
 */
public interface BufferedStream extends ByteStream, ByteSource {
}
