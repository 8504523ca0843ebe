/*
 * Reads big-endian values and length-prefixed strings and byte arrays from the inner source, in
 * the layout DataOutputWriter writes. Each skip method moves past the same number of bytes the
 * matching read would consume.
 */
package app.io;

import app.collect.TextBuilder;
import app.error.IoError;

public final class DataInputReader extends ForwardingByteSource implements DataInput {

	public TextBuilder textBuffer = null;

	public DataInputReader( final ByteSource inner ) {
		super( inner );
	}

	@Override
	public void skipBlock() {
		final int len = readInt();
		if( len > 0 ) {
			skip( len );
		}
	}

	@Override
	public boolean readBoolean() {
		// Any nonzero byte reads as true.
		return inner.read() != 0;
	}

	@Override
	public void skipTag() {
		skip( 1 );
	}

	@Override
	public byte readByte() {
		return inner.read();
	}

	@Override
	public void skipByte() {
		skip( 1 );
	}

	@Override
	public char readChar() {
		return (char)( ((inner.read() & 0xff) << 8) +
			(inner.read() & 0xff) );
	}

	@Override
	public void skipChar() {
		skip( 2 );
	}

	@Override
	public float readFloat() {
		return Float.intBitsToFloat( readInt() );
	}

	@Override
	public void skipFloat() {
		skip( 4 );
	}

	@Override
	public int readInt() {
		// Masking each byte with 0xff keeps its sign from spreading into the high bits; e.g. bytes
		// 00 00 01 02 give 258.
		return ((inner.read() & 0xff) << 24) +
			((inner.read() & 0xff) << 16) +
			((inner.read() & 0xff) << 8) +
			(inner.read() & 0xff);
	}

	@Override
	public void skipInt() {
		skip( 4 );
	}

	@Override
	public long readLong() {
		// The first byte needs no mask because shifting by 56 pushes its sign-extended bits out.
		return ((long)inner.read() << 56) +
			((long)(inner.read() & 0xff) << 48) +
			((long)(inner.read() & 0xff) << 40) +
			((long)(inner.read() & 0xff) << 32) +
			((long)(inner.read() & 0xff) << 24) +
			((inner.read() & 0xff) << 16) +
			((inner.read() & 0xff) << 8) +
			((inner.read() & 0xff) << 0);
	}

	@Override
	public void skipLong() {
		skip( 8 );
	}

	@Override
	public void skipDouble() {
		skipLong();
	}

	@Override
	public short readShort() {
		return (short)( ((inner.read() & 0xff) << 8) +
			(inner.read() & 0xff) );
	}

	@Override
	public void skipShort() {
		skip( 2 );
	}

	@Override
	public String readString() {
		final int len = readInt();
		// A length of 0 gives an empty string and any negative length gives null; otherwise len
		// two-byte chars follow.
		if( len == 0 ) {
			return "";
		}
		else if( len > 0 ) {
			if( textBuffer == null ) {
				// The reused buffer's first capacity is len, capped at the number of chars the
				// remaining bytes can hold, but at least 64.
				final int available = inner.size() / 2;
				final int capacity = len < available ? len : available;
				textBuffer = new TextBuilder( 64 < capacity ? capacity : 64 );
			}
			else {
				textBuffer.length = 0;
			}
			final TextBuilder sb = textBuffer;
			for( int t = 0; t < len; t ++ ) {
				sb.append( readChar() );
			}
			return sb.toString();
		}
		else {
			// len < 0 ==> null.
			return null;
		}
	}

	@Override
	public byte[] readBytes() {
		final int len = readInt();
		// A negative length yields null without reading anything further.
		return len >= 0 ? inner.bytesAt( len ) : null;
	}

	@Override
	public void skipPairs() {
		final int len = readInt();
		if( len > 0 ) {
			skip( len * 2 );
		}
	}

	@Override
	public void subscribe( final Consumer2<ByteSource> processor ) {
		inner.subscribe( (src) -> processor.accept2( this ) );
	}

}
