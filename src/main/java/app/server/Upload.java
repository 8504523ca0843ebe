package app.server;

import app.async.Completion;
import app.context.UserContext;
import app.error.IoError;
import app.io.ByteSink;
import app.io.DataOutputWriter;
import app.io.TaggedWriter;

import java.io.ByteArrayOutputStream;

/**
 * An upload of a save to the signed-in user's storage on the game's server: it is opened under the
 * save's name with the callback that hears its outcome, the save is written to out, and flushing
 * out hands what was written to the server.
 * <p>
 * The game's server is not part of this build: the upload keeps what was written, and a flush
 * tells the callback that the server can't be reached.
 */
public final class Upload implements ByteSink {

	public final UserContext user;

	/** The name that the save is stored under ("address:version"). */
	public String name;

	/** Where the save is written; null until the upload is opened. */
	public TaggedWriter out;

	private Completion<Object> callback;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public Upload(UserContext user) {
		this.user = user;
	}

	/** Opens the upload for the named save; the callback hears its outcome. */
	public void open(Completion<Object> callback, String name) {
		this.callback = callback;
		this.name = name;
		this.out = new TaggedWriter(new DataOutputWriter(this));
	}

	@Override
	public void putByte(byte value) {
		data.write(value);
	}

	@Override
	public void write(byte[] bytes) {
		data.write(bytes, 0, bytes.length);
	}

	@Override
	public void write(byte[] bytes, int off, int len) {
		data.write(bytes, off, len);
	}

	/** Hands what was written to the server. */
	@Override
	public void flush() {
		Completion<Object> callback = this.callback;
		if (callback != null) {
			this.callback = null;
			callback.fail(new IoError("Save/Upload: the game's server is not available to store \"" + name + "\" ("
					+ data.size() + " bytes)."));
		}
	}

	@Override
	public void close() {
		data.reset();
	}
}
