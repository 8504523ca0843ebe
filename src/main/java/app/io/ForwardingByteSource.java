/*
 * Abstract ByteSource that forwards every method it overrides to the wrapped inner source, so
 * subclasses override only what they change. subscribe is not implemented here and stays abstract,
 * and toString is final.
 */
package app.io;

import app.error.IoError;

public abstract class ForwardingByteSource implements ByteSource
{
	public final ByteSource inner;

	public ForwardingByteSource(ByteSource sink)
	{
		this.inner = sink;
	}

	@Override public byte byteAt(int offset) throws IoError
	{
		return this.inner.byteAt(offset);
	}

	@Override public byte[] bytesAt(int offset)
	{
		return this.inner.bytesAt(offset);
	}

	@Override public void close()
	{
		this.inner.close();
	}

	@Override public boolean isClosed()
	{
		return this.inner.isClosed();
	}

	@Override public byte read()
	{
		return this.inner.read();
	}

	@Override public int size()
	{
		return this.inner.size();
	}

	@Override public void skip(int offset)
	{
		this.inner.skip(offset);
	}

	@Override public final String toString()
	{
		return this.inner.toString();
	}
}
