/*
 * Writes big-endian primitives and length-prefixed strings and byte arrays through putByte, in the
 * layout DataInputReader reads back. finish does nothing, so flush and close just pass through to
 * the delegate.
 */
package app.io;

import app.collect.TextBuilder;

public final class DataOutputWriter extends FilterSink implements DataOutput
{
	public TextBuilder buffer = null;

	public DataOutputWriter( final ByteSink inner ) {
		super( inner );
	}

	@Override
	public void writeChar( final char value ) {
		putByte( (byte)(value >>> 8) );
		putByte( (byte)value );
	}

	@Override
	public void writeFloat( final float value ) {
		// Raw bits keep NaN payloads exactly as they are.
		writeInt( Float.floatToRawIntBits( value ) );
	}

	@Override
	public void writeInt( final int value ) {
		putByte( (byte)(value >>> 24) );
		putByte( (byte)(value >>> 16) );
		putByte( (byte)(value >>> 8) );
		putByte( (byte)value );
	}

	@Override
	public void writeLong( final long value ) {
		putByte( (byte)(value >>> 56) );
		putByte( (byte)(value >>> 48) );
		putByte( (byte)(value >>> 40) );
		putByte( (byte)(value >>> 32) );
		putByte( (byte)(value >>> 24) );
		putByte( (byte)(value >>> 16) );
		putByte( (byte)(value >>> 8) );
		putByte( (byte)value );
	}

	@Override
	public void writeShort( final short value ) {
		putByte( (byte)(value >>> 8) );
		putByte( (byte)value );
	}

	@Override
	public void writeString( final String str ) {
		// A null string is written as length -1 with no chars; otherwise each char takes two
		// bytes, e.g. "ab" becomes 00 00 00 02 00 61 00 62.
		final int len = str != null ? str.length() : -1;
		writeInt( len );
		if( len >= 0 ) {
			if( len >= 48 ) { // Longer strings are copied into the buffer first.
				if( buffer == null ) {
					buffer = new TextBuilder( 64 < len ? len : 64 );
				}
				else {
					// The reused buffer is emptied before load so that its chars start at index 0.
					buffer.length = 0;
				}
				buffer.load( str );
				for( int t = 0; t < len; t ++ ) {
					writeChar( buffer.chars[t] );
				}
			}
			else {
				for( int t = 0; t < len; t ++ ) {
					writeChar( str.charAt( t ) );
				}
			}
		}
	}

	@Override
	public void writeBytes( final byte[] bytes ) {
		// A null array likewise becomes length -1 with no bytes following.
		final int len = bytes != null ? bytes.length : -1;
		writeInt( len );
		if( len >= 0 ) {
			write( bytes, 0, len );
		}
	}

	@Override
	public void finish() {
		// Do nothing.
	}

}
