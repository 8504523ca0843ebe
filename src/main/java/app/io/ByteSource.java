/*
 * Byte source that reads, skips, indexes bytes, reports size and closed state, and registers a
 * callback.
 */
package app.io;

import app.events.ByteSink;
import app.error.IoError;

public interface ByteSource extends ByteSink
{
	byte byteAt(int position) throws IoError;

	byte[] bytesAt(int offset);

	boolean isClosed();

	byte read();

	int size();

	void skip(int amount);

	void subscribe(Consumer2<ByteSource> callback);
}
