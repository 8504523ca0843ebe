/*
 * Decodes the inner source's bytes into chars one at a time, peeking bytes and offering the
 * decoder one more byte on each attempt until it yields chars. Extra chars from one decode wait in
 * charBuffer, which is used as a stack. Raw byte reads are refused while any chars wait, since
 * their bytes were already consumed. fillCharBuffer and readChar together drive readAllChars.
 */
package app.io;

import app.collect.TextBuilder;
import app.error.IoError;
import app.ui13.GameBase;
import codec.Codec;

/**
 * Decodes data of the underlying reader into characters.
 */
public final class CharDecodingReader extends ForwardingByteSource {

	public static final Codec defaultDecoder = Codec.INSTANCE;

	public final GameBase decoder;
	public final int chunkSize;

	public final byte[] byteBuffer;
	public final int maxBytes;
	/**
	 * Last chars read & decoded and not yet delivered.
	 */
	public final char[] charBuffer;
	public int unreadChars;

	/**
	 * @param inner Actual data source.
	 * @param dec Decoder to be used for decoding bytes to characters as text.
	 */
	public CharDecodingReader( final ByteSource inner, GameBase dec ) {
		super( inner );
		if( dec == null ) {
			dec = defaultDecoder;
		}
		this.decoder = dec;
		// Each decode attempt starts with one byte.
		this.chunkSize = 1;
		this.maxBytes = dec.getMaxCharWidth();
		this.byteBuffer = new byte[maxBytes];
		charBuffer = new char[dec.getMaxByteWidth() + 1];
		unreadChars = 0;
	}

	public TextBuilder readAllChars() throws IoError {
		final int size = inner.size();
		TextBuilder tb = new TextBuilder( 64 >= size ? 64 : size );
		while( fillCharBuffer() > 0 ) {
			tb.appendChar( readChar() );
		}
		return tb;
	}

	@Override
	public byte byteAt( final int offset ) throws IoError {
		if( unreadChars > 0 ) throw new IoError( unreadChars + " unread characters left.", null );
		return inner.byteAt( offset );
	}

	@Override
	public byte[] bytesAt( final int length ) {
		if( unreadChars > 0 ) throw new IoError( unreadChars + " unread characters left.", null );
		return super.bytesAt( length );
	}

	@Override
	public byte read() {
		if( unreadChars > 0 ) throw new IoError( unreadChars + " unread characters left.", null );
		return super.read();
	}

	public char readChar() throws IoError {
		if( unreadChars > 0 ) {
			// charBuffer is popped from the top; chars are pushed in reverse so that they come out
			// in order.
			return charBuffer[-- unreadChars];
		}

		char c;

		final GameBase dec = decoder;
		final byte[] bytes = byteBuffer;
		int count = chunkSize;

		for( int t = 0; t < count; t ++ ) {
			bytes[t] = byteAt( t );
		}

		if( count > maxBytes ) {
			throw new IoError( "Cannot decode bytes via charset: " + dec, null );
		}

		for(;;) {
			final int decoderInput = dec.decodeCount( bytes, 0, count );
			if( decoderInput != 0 ) {
				// Consume the decoded bytes; keep any further chars for later reads.
				for( int t = 0; t < count; t ++ ) {
					// This is the overridden read, which throws while chars wait, so the bytes
					// must be consumed before any char is pushed below.
					read();
				}
				// E.g. when decodeCount returns 3, chars 2 and 1 are pushed and char 0 is
				// returned, so the next two readChar calls give 1 and then 2.
				for( int t = decoderInput - 1; t >= 1; t -- ) {
					charBuffer[unreadChars ++] = dec.decodeChar( bytes, t, 0 );
				}
				c = dec.decodeChar( bytes, 0, 0 );
				break;
			}
			else {
				if( count >= maxBytes ) throw new IoError( "Cannot decode bytes via charset: " + dec, null );
				bytes[count] = byteAt( count );
				count ++;
			}
		}

		return c;
	}

	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		inner.subscribe( (src) -> {
			processor.accept2( this );
		});
	}

	/**
	 * @return Number of chars available for read.
	 */
	public int fillCharBuffer() {
		int chars = unreadChars;
		if( chars > 0 ) return chars;

		if( inner.size() == 0 ) return 0;
		try {
			final char c = readChar();
			// Pushing the returned char on top keeps the order: after a three-char decode it sits
			// over chars 2 and 1, so pops give 0, 1, 2.
			charBuffer[unreadChars ++] = c;
			return unreadChars;
		}
		catch( Exception e ) {
			throw e;
		}
	}

}
