package app.io;

import app.collect.BlockQueue;
import app.error.IoError;

/**
 * Reader that keeps the chunks delivered by its inner source once a
 * processor is subscribed.
 */
public final class ChunkedReader implements ByteSource {

	/**
	 * Set to null by close, so calls on the pass-through path fail after closing.
	 */
	public app.vfs.ByteSource inner;
	/**
	 * Fetched bytes as blocks with arbitrary sizes.
	 */
	public BlockQueue chunks;
	/**
	 * Number of read bytes within first block in {@link #chunks} list.
	 */
	public int chunkOffset;
	/**
	 * Remaining data in blocks.
	 */
	public int remaining;
	public IoError error;
	public boolean closed;

	public ChunkedReader( final app.vfs.ByteSource inner ) {
		this.inner = inner;
		closed = false;
	}

	@Override
	public byte[] bytesAt( final int length ) throws IoError {
		// Until a processor subscribes, all access passes straight through to the inner source.
		if( chunks == null ) return inner.readBytes( length );

		final IoError error = this.error;
		if( error != null ) throw error;

		// Checked before touching the chunks, so a failed request consumes nothing.
		if( length > remaining ) throw new IoError( "Error reading " + length + " byte(s): not enough data available.", null );

		// Check special case: data is 1 chunk == desired bytes.
		if( chunkOffset == 0 && length <= remaining && length >= 1
		&& ((byte[])chunks.get( 0 )).length == length ) {
			final byte[] result = (byte[])chunks.pop();
			remaining -= length;
			return result;
		}

		final byte[] result = new byte[length];
		if( error != null ) throw error;
		int offset = 0;
		int left = length;
		while( left > 0 ) {
			try {
				final byte[] data = (byte[])chunks.get( 0 );
				if( chunkOffset < data.length ) {
					int count = data.length - chunkOffset;
					if( count > left ) {
						count = left;
					}
					remaining -= count;
					System.arraycopy( data, chunkOffset, result, offset, count );
					chunkOffset += count;
					offset += count;
					left -= count;
					continue;
				}
				// A fully consumed first chunk is dropped and the offset reset for the next one.
				chunks.pop();
				chunkOffset = 0;
			}
			catch( final Exception e ) {
				throw new IoError( e, "Error reading bytes at offset " + offset + " with length " + left + ".", null );
			}
		}

		return result;
	}

	@Override
	public void close() throws IoError {
		final IoError error = this.error;
		// closed is also set when the inner source reports its end or an error, and then it is not
		// closed again; a stored error is still rethrown once the inner source is closed.
		if( !closed ) {
			inner.close();
			inner = null;
			closed = true;
		}
		if( error != null ) throw error;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Read one byte at given offset.
	 * <p>
	 * Note that the current read offset - set via read and skip methods - remains unchanged.
	 */
	@Override
	public byte byteAt( final int offset ) {

		if( chunks == null ) return inner.byteAt( offset );

		final IoError error = this.error;
		if( error != null ) throw error;
		// Walks later chunks as needed; an offset past the buffered data ends in an IoError.
		int pos = offset + chunkOffset;
		try {
			for( int b = 0; ; b++ ) {
				byte[] data = (byte[]) chunks.get( b );
				if( pos < data.length ) {
					return data[pos];
				}
				else {
					pos -= data.length;
				}
			}
		}
		catch( final Exception e ) {
			throw new IoError( e, "Error peeking byte at position " + offset, null );
		}
	}

	@Override
	public byte read() {

		if( chunks == null ) {
			return inner.read();
		}

		final IoError error = this.error;
		if( error != null ) throw error;

		byte[] data;
		try {
			// Exhausted chunks at the head are dropped before reading; with none left the queue
			// access fails and becomes an IoError.
			for(;;) {
				data = (byte[])chunks.get( 0 );
				if( chunkOffset < data.length ) {
					final byte b = data[chunkOffset];
					remaining--;
					chunkOffset++;
					return b;
				}
				else {
					chunks.pop();
					chunkOffset = 0;
				}
			}
		}
		catch( final Exception e ) {
			throw new IoError( e, "Error reading byte.", null );
		}

	}

	@Override
	public int size() {
		if( chunks == null ) {
			return inner.size();
		}
		final IoError error = this.error;
		if( error != null ) throw error;
		return remaining;
	}

	@Override
	public void skip( final int length ) {
		if( chunks == null ) {
			inner.skip( length );
			return;
		}
		final IoError error = this.error;
		if( error != null ) throw error;
		if( length < 0 ) throw new IoError( "Error skipping bytes: cannot be negative.", null );
		if( length > remaining ) throw new IoError( "Error skipping " + length + " byte(s): not enough data available.", null );

		byte[] data;
		int left = length;
		while( left > 0 ) {
			data = (byte[])chunks.get( 0 );
			if( chunkOffset < data.length ) {
				// A skip spanning several chunks consumes each chunk in turn; emptied chunks are
				// popped on the next pass.
				if( left > data.length - chunkOffset ) {
					remaining -= data.length - chunkOffset;
					left -= data.length - chunkOffset;
					chunkOffset = data.length;
				}
				else {
					remaining -= left;
					chunkOffset += left;
					left = 0;
				}
			}
			else {
				chunks.pop();
				chunkOffset = 0;
			}
		}

	}

	@Override
	public String toString() {
		return inner.toString();
	}


	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		// Subscribing starts buffering from scratch; earlier chunk state and error are discarded.
		chunks = new BlockQueue();

		chunkOffset = 0;
		remaining = 0;
		error = null;

		// The inner source then pushes data, errors and end through the adapter into this reader.
		inner.drain( new CallbackAdapter( this, processor, 0 ) );
	}

}
