package telnetec;

import net.dortavo.StreamSource;
import app.vfs.VfsDirectory;

/**
 * Stream source whose secure flag and content type can be set before it is opened.
 */
public interface StreamConfig extends StreamSource, VfsDirectory
{
	/**
	 * Sets whether the stream uses secure communication.
	 */
	void setSecure(boolean value);

	/**
	 * Opens a stream.
	 *
	 * @param bufSize buffer size in bytes
	 * @param timeouts first timeout
	 * @param interval second timeout
	 * @return the opened stream
	 */
	HexReadable openWithTimeouts(int bufSize, long timeouts, long interval);

	/**
	 * Sets the content type for the stream.
	 *
	 * @param value content type, e.g. "text/plain"
	 */
	void setContentType(String value);

	/**
	 * Sets the stream position.
	 */
	void setPosition(long pos);

	/** Whether the stream's source is there to be opened. */
	boolean exists();

	/**
	 * Redeclaring toString does not force an override, since Object supplies one; ConfiguredStream
	 * forwards it to its delegate's toString.
	 */
	@Override
	String toString();
}
