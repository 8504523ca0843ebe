package protobuf;

import java.io.OutputStream;

/** An OutputStream that counts the number of bytes written to it. */
public final class CountingOutputStream extends OutputStream
{
	/**
	 * Bytes are discarded and only their number is kept, to measure nested message lengths.
	 */
	public long count;

	@Override
	public void write(int b) { count += 1L; }
	@Override
	public void write(byte[] b) { count += b.length; }

	@Override
	public void write(byte[] b, int off, int len)
	{
		if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0)
			throw new IndexOutOfBoundsException();
		count += len;
	}
}
