package telnetec;

import codec.HexUpperCodec;
import app.error.IoError;
import app.vfs.ByteListener;

/**
 * A {@link HexReadable} decorator whose delegate holds hex-encoded characters.
 *
 * <p>Each byte read is decoded from two hex characters of the delegate, and each byte
 * written is encoded as two hex characters. {@link #size()} counts bytes, not characters.</p>
 */
public final class HexByteStream implements HexReadable
{
	public final HexReadable delegate;

	public HexByteStream(HexReadable delegate)
	{
		this.delegate = delegate;
	}

	// =========================================================================
	// Byte-Level Interface (Logical Hex Bytes)
	// =========================================================================

	@Override
	public byte byteAt(int index) throws IoError
	{
		// Logical byte i lives at characters 2i and 2i+1; e.g. byte 3 reads characters 6 and 7.
		int p = index << 1;
		return HexUpperCodec.pack((char) delegate.byteAt(p), (char) delegate.byteAt(p + 1));
	}

	@Override
	public byte read() throws IoError
	{
		// Arguments evaluate left to right, so the first character read is the high nibble.
		return HexUpperCodec.pack((char) delegate.read(), (char) delegate.read());
	}

	@Override
	public byte[] readBytes(int count) throws IoError
	{
		// Consumes 2 * count characters from the delegate.
		byte[] output = new byte[count];
		for (int i = 0; i < count; i++)
		{
			output[i] = this.read();
		}
		return output;
	}

	// =========================================================================
	// Low-Level Interface (Raw Hex Text)
	// =========================================================================

	/**
	 * Drains the underlying stream, hex-decoding its chunks before they reach the listener.
	 */
	@Override
	public void drain(ByteListener listener)
	{
		// Chunks may split a hex pair; the decoding listener carries the odd character into the
		// next chunk.
		HexDecodingWriter decodingListener = new HexDecodingWriter(listener);
		delegate.drain(decodingListener);
	}

	@Override
	public void write(byte[] data) { this.write(data, 0, data.length); }

	@Override
	public void write(byte[] data, int off, int len)
	{
		for (int i = 0; i < len; i++)
		{
			this.writeByte(data[off + i]);
		}
	}

	@Override
	public void writeByte(byte data)
	{
		// Convert the logical byte to its two hex character equivalents and write them out.
		byte parseByte1 = (byte) HexUpperCodec.HEX_DIGITS_UPPER[(data & 0xFF) >>> 0x4];
		byte parseByte2 = (byte) HexUpperCodec.HEX_DIGITS_UPPER[data & 0xF];
		delegate.writeByte(parseByte1);
		delegate.writeByte(parseByte2);
	}

	@Override
	public void close() { delegate.close(); }

	@Override
	public void flush() { delegate.flush(); }

	@Override
	public void commit() { delegate.commit(); }

	/** Returns the size in bytes, half the delegate's size; a delegate size of 1 is reported as 1.
	 * @see #read() */
	@Override
	public int size()
	{
		int size = delegate.size();
		// Odd character counts round down.
		return (size == 1) ? 1 : size / 2;
	}

	@Override
	public void skip(int i) throws IoError
	{
		// Skip counts bytes, so the delegate skips twice as many characters.
		this.delegate.skip(i * 2);
	}
}
