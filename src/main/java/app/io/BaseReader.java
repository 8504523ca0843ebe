package app.io;

import app.error.IoError;

/**
 * Reads data that is held in memory: the bytes stand in buffer, and reading moves position
 * through them. Subclasses fill buffer from their source. A failed source's error is thrown by
 * every read.
 */
public abstract class BaseReader implements ByteSource {
	public final ChunkedByteStream buffer = new ChunkedByteStream( 4096 );
	/** Number of bytes of buffer read so far. */
	public int position;
	public IoError error;
	public boolean closed;

	@Override
	public byte byteAt( final int offset ) {
		final int index = position + offset;
		if( offset < 0 || index >= size() + position ) throw sneakyThrow( new IoError( "Error peeking byte at position " + offset, null ) );
		return buffer.chunks.get( index / buffer.chunkSize )[index % buffer.chunkSize];
	}

	@Override
	public byte[] bytesAt( final int length ) {
		if( length > size() ) throw sneakyThrow( new IoError( "Error reading " + length + " byte(s): not enough data available.", null ) );
		final byte[] result = new byte[length];
		for( int i = 0; i < length; i++ ) {
			result[i] = byteAt( i );
		}
		position += length;
		return result;
	}

	@Override
	public byte read() {
		final byte b = byteAt( 0 );
		position++;
		return b;
	}

	@Override
	public int size() {
		if( error != null ) throw sneakyThrow( error );
		return buffer.size - position;
	}

	@Override
	public void skip( final int length ) {
		if( length < 0 || length > size() ) throw sneakyThrow( new IoError( "Error skipping " + length + " byte(s).", null ) );
		position += length;
	}

	@Override
	public void close() {
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
		throw (T) thrown;
	}
}
