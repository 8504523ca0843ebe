/*
 * Routes an inner source's event callbacks either into a ChunkedReader (kind 0) or, for any other
 * kind, on to another ByteListener. For kind 0, each event updates the reader's fields and then
 * passes the reader to the callback.
 */
package app.io;

import app.error.IoError;
import app.events.ByteSink;
import app.util.ArrayUtils;
import app.vfs.ByteListener;

public final class CallbackAdapter implements ByteListener
{
	public final int kind;
	public final ByteSink delegate;
	public final Object callback;

	public CallbackAdapter( final ByteSink delegate, final Object callback, final int kind )
	{
		this.kind = kind;
		this.delegate = delegate;
		this.callback = callback;
	}

	@Override
	public void onData( final byte[] data )
	{
		switch( kind ) {
			case 0: {
				ChunkedReader sink = (ChunkedReader)delegate;
				sink.chunks.append( data );
				sink.remaining += data.length;
				((Consumer2<ChunkedReader>)callback).accept2( sink );
				break;
			}
			default: {
				// The array goes through ArrayUtils.xorBytes in place before the listener sees it.
				ArrayUtils.xorBytes( data );
				((ByteListener)callback).onData( data );
			}
		}
	}

	@Override
	public void onError( final IoError error )
	{
		switch( kind ) {
			case 0: {
				ChunkedReader sink = (ChunkedReader)delegate;
				// The stored error makes the reader's read, peek, skip and size calls throw it
				// from now on.
				sink.remaining = Integer.MAX_VALUE;
				sink.error = error;
				sink.closed = true;
				((Consumer2<ChunkedReader>)callback).accept2( sink );
				break;
			}
			default: {
				((ByteListener)callback).onError( error );
			}
		}
	}

	@Override
	public void onEnd()
	{
		switch( kind ) {
			case 0: {
				ChunkedReader sink = (ChunkedReader)delegate;
				sink.closed = true;
				((Consumer2<ChunkedReader>)callback).accept2( sink );
				break;
			}
			default: {
				((ByteListener)callback).onEnd();
			}
		}
	}
}
