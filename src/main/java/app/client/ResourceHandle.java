package app.client;

import app.backend2.SocketConnection2;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.error.IoError;
import app.vfs.AbstractByteSource;
import app.vfs.ByteListener;
import app.vfs.ByteSource;
import app.vfs.LocationType;
import app.vfs.Openable;

import com.badlogic.gdx.net.Socket;

/**
 * Bytes to be opened, chosen by kind: 1 the bytes given, 3 another source read once and then kept
 * in memory, 4 an asset file by its path. Made without arguments (kind 0) it holds the socket of an
 * accepted connection in {@code connection}.
 */
public final class ResourceHandle implements Openable {

	// The accepted socket, for kind 0.
	public Object connection;

	public final Object target;

	public final int kind;

	// The bytes served: given for kind 1, filled on the first full read for kind 3.
	private byte[] bytes;

	public ResourceHandle() {
		this.kind = 0;
		this.target = null;
	}

	public ResourceHandle(byte[] data) {
		this.kind = 1;
		this.target = data;
		this.bytes = data;
	}

	public ResourceHandle(Openable source, int kind) {
		this.kind = kind;
		this.target = source;
	}

	public ResourceHandle(String path, int kind) {
		this.kind = kind;
		this.target = path;
	}

	// The source opened: for kind 4 the asset is looked up when it is opened, so that a handle can be
	// made (as the app registry's icons are) before the app is set.
	private Openable source() {
		return kind == 4 ? ConfigReport.getApp().createResource(LocationType.ASSET, (String) target) : (Openable) target;
	}

	/** Reads the accepted socket, buffering at most the given number of bytes. */
	public final ByteSource read(int limit) {
		return new SocketConnection2(this, limit, ((Socket) connection).getRemoteAddress());
	}

	@Override
	public final ByteSource open() {
		if (kind == 1 || kind == 3) {
			return new MemorySource();
		}
		return source().open();
	}

	@Override
	public final ByteSource openChunk(int chunk) {
		if (kind == 1 || kind == 3) {
			return new MemorySource();
		}
		return source().openChunk(chunk);
	}

	@Override
	public final String toString() {
		return kind == 1 ? "bytes[" + bytes.length + "]" : String.valueOf(target);
	}

	/** Serves the kept bytes; for kind 3 the first drain reads the source and keeps what came. */
	private final class MemorySource extends AbstractByteSource {

		@Override
		public void drain(final ByteListener listener) {
			final byte[] kept;
			synchronized (ResourceHandle.this) {
				kept = bytes;
			}
			if (kept != null) {
				listener.onData(kept);
				listener.onEnd();
				return;
			}
			final ObjectList<byte[]> chunks = new ObjectList<byte[]>(16, true);
			source().open().drain(new ByteListener() {
				@Override
				public void onData(byte[] chunk) {
					chunks.add(chunk);
				}

				@Override
				public void onError(IoError err) {
					listener.onError(err);
				}

				@Override
				public void onEnd() {
					int length = 0;
					for (int i = 0; i < chunks.size; i++) {
						length += chunks.get(i).length;
					}
					byte[] all = new byte[length];
					int offset = 0;
					for (int i = 0; i < chunks.size; i++) {
						byte[] chunk = chunks.get(i);
						System.arraycopy(chunk, 0, all, offset, chunk.length);
						offset += chunk.length;
					}
					synchronized (ResourceHandle.this) {
						bytes = all;
					}
					listener.onData(all);
					listener.onEnd();
				}
			});
		}
	}
}
