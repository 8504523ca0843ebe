/*
 * Adapts an app.vfs.ByteSink to this package's ByteSink by forwarding each call unchanged, with
 * putByte going to writeByte and write(buff) sending the whole array from offset 0.
 */
package app.io;

public final class OutputDelegate implements ByteSink {
	private final app.vfs.ByteSink delegate;

	public OutputDelegate(app.vfs.ByteSink delegate) {
		this.delegate = delegate;
	}

	@Override
	public void putByte(byte b) {
		delegate.writeByte(b);
	}

	@Override
	public void write(byte[] buff) {
		int size = buff.length;
		delegate.write(buff, 0, size);
	}

	@Override
	public void write(byte[] buff, int offset, int length) {
		delegate.write(buff, offset, length);
	}

	@Override
	public void flush() {
		delegate.flush();
	}

	@Override
	public void close() {
		delegate.close();
	}

	@Override
	public String toString() {
		return delegate.toString();
	}
}
