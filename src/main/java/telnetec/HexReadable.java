package telnetec;

import net.dortavo.ByteStream;

/**
 * Byte stream returned by {@link StreamConfig#openWithTimeouts}.
 */
public interface HexReadable extends ByteStream
{
}
