/*
 * Serves ByteSource reads from one in-memory array through a single position cursor: read, bytesAt
 * and skip advance it, and byteAt peeks relative to it without moving it. Index failures are
 * wrapped in IoError, and once error is set, every read, peek, skip and close rethrows it.
 */
package app.io;

import app.crash.Diagnostics;
import app.error.IoError;

/**
 * Reads binary data from a byte array.
 */
public final class ByteArrayReader implements ByteSource
{
	public final byte[] data;
	public int position;
	public boolean closed;
	public IoError error;


	public ByteArrayReader( final byte[] data )
	{
		if( data.length != data.length - 0 ) {
			Diagnostics.logTrace( "ReaderWrapBuffer needs optimizations for buffer off/len"
				+ " (reduce array creation!)." );
			this.data = new byte[data.length];
			if( data.length >= 0 ) {
				System.arraycopy( data, 0, this.data, 0, data.length );
			}
		}
		else {
			this.data = data;
		}
		position = 0;
		closed = false;
		error = null;
	}


	@Override
	public byte byteAt( final int offset ) throws IoError
	{
		if( error != null ) throw error;
		try {
			// offset counts from the current position, so byteAt(0) is the byte the next read
			// would return.
			return data[position + offset];
		}
		catch( Exception e ) {
			throw new IoError( e, "Error peeking byte at position " + offset, null );
		}
	}

	@Override
	public byte[] bytesAt( final int length ) throws IoError
	{
		if( error != null ) throw error;
		// A request for the whole array from the start returns the backing array itself rather
		// than a copy, and moves position to the end.
		if( position == 0 && length == data.length ) {
			// This is only OK as long as no bytes get added to the array...
			// Anyway, just an optimization.
			position = length;
			return data;
		}
		else {
			// Any other request past the end fails before anything is copied, leaving position
			// unchanged.
			if( length > data.length - position ) {
				throw new IoError( "Error reading " + length + " byte(s): not enough data available.", null );
			}
			final byte[] array = new byte[length];
			System.arraycopy( data, position, array, 0, length );
			position += length;
			return array;
		}
	}

	@Override
	public void close()
	throws IoError
	{
		if( error != null ) throw error;
		if( closed ) throw new IoError( "Already closed.", null );
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public byte read() throws IoError {
		if( error != null ) throw error;
		try {
			return data[position++];
		}
		catch( final Exception e ) {
			throw new IoError( e, "Error reading byte.", null );
		}
	}


	@Override
	public int size() {
		return data.length - position;
	}

	@Override
	public void skip( final int length ) throws IoError {
		if( error != null ) throw error;
		position += length;
	}

	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		// The first subscription marks the reader closed and then calls the processor at once;
		// reads never check closed, so the processor still gets the data.
		if( ! closed ) {
			closed = true;
			processor.accept2( this );
		}
		else {
			position = data.length - Integer.MAX_VALUE;
			closed = true;
			// Any later subscription stores an error, which every following read, peek, skip and
			// close rethrows.
			error = new IoError( "Processor already registered.", null );
		}
	}
}
