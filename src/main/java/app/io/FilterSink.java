/*
 * Passes each byte and array write to the delegate sink unchanged; subclasses override the writes
 * to buffer or encode them.
 */
package app.io;

public abstract class FilterSink implements ByteSink {

	public final ByteSink delegate;

	public FilterSink( final ByteSink delegate ) {
		this.delegate = delegate;
	}

	@Override
	public void putByte( final byte value ) {
		delegate.putByte( value );
	}

	public void writeByte( final byte value ) {
		putByte( value );
	}

	public void writeBoolean( final boolean value ) {
		putByte( value ? (byte)1 : 0 );
	}

	@Override
	public void write( final byte[] buffer ) {
		delegate.write( buffer );
	}

	@Override
	public void write( final byte[] buffer, final int offset, final int length ) {
		delegate.write( buffer, offset, length );
	}

	@Override
	public final void flush() {
		// finish runs first so that a subclass such as BufferedSink emits its buffered data before
		// the delegate flushes or closes.
		finish();
		delegate.flush();
	}

	@Override
	public final void close() {
		finish();
		delegate.close();
	}

	public abstract void finish();


	@Override
	public final String toString() {
		return delegate.toString();
	}

}
