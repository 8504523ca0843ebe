package app.io;

import app.error.IoError;

/**
 * Allows only a limited number of bytes to be read from the wrapped reader.
 */
public final class LimitedReader extends ForwardingByteSource {

	/**
	 * Number of bytes this reader exposes once the inner source has buffered enough.
	 */
	public final int limit;

	/**
	 * Stays zero until the subscription callback sets it to the limit, so reads before that fail.
	 */
	public int remaining = 0;

	public boolean unusedFlag = false;
	public boolean closed = false;
	public boolean closeRequested;
	public IoError pendingError = null;
	public int counter = 0;

	public LimitedReader( final ChunkedReader inner, final int limit ) {
		super( inner );
		this.limit = limit;
	}

	@Override
	public void close() throws IoError {
		if( closeRequested ) throw new IoError( "Already closed.", null );
		closed = true;
		closeRequested = true;
		// The inner reader is closed only once, even if this reader was already marked closed by
		// an overrun.
		if( !inner.isClosed() ) {
			super.close();
		}
		if( pendingError != null ) throw pendingError;
	}

	@Override
	public byte byteAt( final int offset ) throws IoError {
		if( pendingError != null ) throw pendingError;
		if( closed ) throw new IoError( "Already closed.", null );

		// Any read past the limit closes this reader before failing, so later calls report
		// "Already closed."
		if( offset >= remaining ) {
			closed = true;
			throw new IoError( "Not enough data.", null );
		}
		// The offset is relative to the current position, matching how remaining is counted.
		return inner.byteAt( offset );
	}

	@Override
	public byte[] bytesAt( final int length ) throws IoError {
		if( pendingError != null ) throw pendingError;
		if( closed ) throw new IoError( "Already closed.", null );

		if( length > remaining ) {
			closed = true;
			throw new IoError( "Not enough data.", null );
		}
		remaining -= length;
		return inner.bytesAt( length );
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public byte read() throws IoError {
		if( pendingError != null ) throw pendingError;
		if( closed ) throw new IoError( "Already closed.", null );

		if( remaining < 1 ) {
			closed = true;
			throw new IoError( "Not enough data.", null );
		}

		remaining --;
		return inner.read();
	}

	@Override
	public int size() {
		return remaining;
	}

	@Override
	public void skip( final int count ) throws IoError {
		if( pendingError != null ) throw pendingError;
		if( closed ) throw new IoError( "Already closed.", null );

		if( count > remaining ) {
			closed = true;
			throw new IoError( "Not enough data.", null );
		}

		remaining -= count;
		super.skip( count );
	}

	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		inner.subscribe( (src) -> {
			pendingError = ((ChunkedReader)src).error;
			// The source is the blocks that BufferedSink wrote, each after its length (counter
			// holds the length of the block being buffered): once a block is whole, the processor
			// reads it, a message a call, and what it leaves is skipped.
			final ByteSource in = src;
			while( pendingError == null && !closeRequested && (counter > 0 || in.size() >= 4) ) {
				if( counter == 0 ) {
					counter = ((in.read() & 0xff) << 24) | ((in.read() & 0xff) << 16) | ((in.read() & 0xff) << 8) | (in.read() & 0xff);
					continue;
				}
				if( in.size() < counter ) break;
				remaining = counter;
				counter = 0;
				for( int left = 0; !closed && remaining > 0 && remaining != left; ) {
					left = remaining;
					processor.accept2( this );
				}
				if( !closeRequested && remaining > 0 ) in.skip( remaining );
				remaining = 0;
			}
			// On error or end the processor runs once more, so that it hears of it.
			if( pendingError != null || in.isClosed() && !closeRequested ) {
				// On error or end remaining is still set to the full limit; the pending error
				// makes later reads throw.
				remaining = limit;
				processor.accept2( this );
			}
		});
	}

}
