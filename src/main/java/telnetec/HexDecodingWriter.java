package telnetec;

import codec.HexUpperCodec;
import app.error.IoError;
import app.vfs.ByteListener;

/**
 * Wrapping listener that hex-decodes incoming bytes before forwarding them to the delegate.
 *
 * <p>Each pair of hex characters becomes one byte; an odd trailing character is kept
 * and paired with the first character of the next chunk.</p>
 */
public final class HexDecodingWriter implements ByteListener
{
	public final ByteListener delegate;
	public int pendingNibble;

	public HexDecodingWriter(ByteListener delegate)
	{
		this.delegate = delegate;
		// MIN_VALUE marks no pending character; real ones are byte values, -128 to 127, so they
		// never collide.
		this.pendingNibble = Integer.MIN_VALUE;
	}

	@Override
	public void onData(byte[] data)
	{
		if (data.length == 0)
		{
			// Nothing to pair; keep any pending character for the next chunk.
			delegate.onData(new byte[0]);
			return;
		}
		byte[] decoded;
		if (pendingNibble != Integer.MIN_VALUE)
		{
			// We have a trailing nibble from the previous chunk. Prepend it.
			decoded = new byte[(data.length + 1) / 2];
			int idx = 0;
			decoded[idx++] = HexUpperCodec.pack((char) pendingNibble, (char) data[0]);
			for (int i = 1; i < decoded.length; i++)
			{
				// Output i takes characters 2i-1 and 2i, shifted by the carried one.
				decoded[i] = HexUpperCodec.pack((char) data[(i << 1) - 1], (char) data[(i << 1)]);
			}
			// Check if there's a nibble at the end (odd total count)
			if ((data.length & 1) == 0)
				pendingNibble = data[data.length - 1];
			else
				pendingNibble = Integer.MIN_VALUE;
		}
		else
		{
			// Process pairs
			decoded = new byte[data.length / 2];
			for (int i = 0; i < decoded.length; i++)
			{
				decoded[i] = HexUpperCodec.pack((char) data[i << 1], (char) data[(i << 1) + 1]);
			}
			if ((data.length & 1) != 0)
				pendingNibble = data[data.length - 1];
			else
				pendingNibble = Integer.MIN_VALUE;
		}
		delegate.onData(decoded);
	}

	@Override
	public void onError(IoError error) { delegate.onError(error); }
	@Override
	public void onEnd() { delegate.onEnd(); }
}
