package app.io;

/**
 * Interface for writing binary data.
 *
 * @see ByteSource
 */
public interface ByteSink extends app.events.ByteSink
{
	/**
	 * A sink that discards everything written to it.
	 */
	public static final ByteSink DISCARD = new OutputDelegate( app.vfs.ByteSink.DISCARD );


	/**
	 * Write the given unsigned 8-bit integer value.
	 *
	 * @param value Binary value to write with 8 bits size.
	 */
	void putByte( byte value );

	/**
	 * Flush any buffered data (if available) to the underlying system, except
	 * this operation is not available for this stream.
	 */
	void flush();

	void write( final byte[] data );

	/**
	 * Writes len bytes of data starting at off.
	 */
	public void write( final byte[] data, final int off, final int len );
}
