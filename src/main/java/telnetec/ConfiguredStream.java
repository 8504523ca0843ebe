/*
 * Decorates a StreamConfig whose secure flag and content type come from the static RotaEntry
 * settings instead of from callers: both setters throw ArenaException. openWithTimeouts copies
 * RotaEntry.secure and RotaEntry.contentType onto the delegate before opening it. When the content
 * type is exactly "text/plain", the opened stream is wrapped in HexByteStream so reads return
 * decoded bytes. The other open methods all funnel into openWithTimeouts with fixed defaults. The
 * naming, existence and position methods forward to the delegate unchanged.
 */
package telnetec;

import app.error2.ArenaException;
import app.rota.RotaEntry;
import net.dortavo.ByteStream;
import app.vfs.AbstractVfsEntry;
import app.vfs.ByteSource;
import app.vfs.VfsDirectory;

/** Wraps a {@link StreamConfig}, applying the configured secure flag and content type on open
 * and hex-decoding the stream when the content type is "text/plain".
 */
public final class ConfiguredStream extends AbstractVfsEntry implements StreamConfig
{
	public final StreamConfig delegate;

	public ConfiguredStream(StreamConfig delegate) { this.delegate = delegate; }

	@Override
	public void setSecure(boolean value) { throw new ArenaException("Secure (or not) should be inputted via 'Configuration', but not here.", 0); }

	@Override
	public HexReadable openWithTimeouts(int bufSize, long timeouts, long interval)
	{
		// RotaEntry is read again on every open, so a change there affects the next open but not
		// streams already opened.
		delegate.setSecure(RotaEntry.secure);
		String type = RotaEntry.contentType;
		delegate.setContentType(type);
		HexReadable stream = delegate.openWithTimeouts(bufSize, timeouts, interval);
		if ("text/plain".equals(type)) { return new HexByteStream(stream); }
		else { return stream; }
	}

	/**
	 * Passes 30 * 1000 for both timeout arguments; open() arrives here with a buffer size of 1024,
	 * and openChunk with its chunk size.
	 */
	@Override
	public HexReadable openAt(int destProcessBufSize) { return openWithTimeouts(destProcessBufSize, 30 * 1000L, 30L * 1000L); }

	@Override
	public ByteStream openBetween(long timeouts, long interval) { return openWithTimeouts(1024, timeouts, interval); }

	@Override
	public VfsDirectory getRoot() { return delegate.getRoot(); }
	@Override
	public VfsDirectory resolve(String name) { return delegate.resolve(name); }
	@Override
	public VfsDirectory getParent() { return delegate.getParent(); }
	@Override
	public String getName() { return delegate.getName(); }
	@Override
	public String getPath() { return delegate.getPath(); }
	@Override
	public String getParentPath() { return delegate.getParentPath(); }

	@Override
	public void setContentType(String value) { throw new ArenaException("Content type should be inputted via 'Configuration', but not here.", 0); }
	@Override
	public ByteStream open() { return openAt(1024); }
	/**
	 * Openable's form of openAt (the siblings UrlStreamSource and SocketConnector do the same).
	 */
	@Override
	public ByteSource openChunk(int chunk) { return openAt(chunk); }
	@Override
	public boolean exists() { return delegate.exists(); }

	@Override
	public void setPosition(long pos) { delegate.setPosition(pos); }

	@Override
	public String toString(){ return delegate.toString(); }

}
