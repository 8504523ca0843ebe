package region;

import app.error.LevelError;
import app.io.FlowControlReader;
import app.rpc.MapActions;
import async.ErrorListener;

/**
 * Reply handler of an upload: the reply is a success flag, followed by the error when the server
 * refused the upload. Only a failure is passed on; the listener hears of nothing else. The kind
 * says which upload it is: 8 a game with its pictures.
 */
public final class UploadCallback implements MapActions {
	public final ErrorListener listener;
	public final int kind;

	public UploadCallback(ErrorListener listener, int kind) {
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		if (!reader.readBoolean()) {
			listener.onError((Exception) LevelError.CODEC.readValue(reader));
		}
	}

	/** A request that could not be sent or answered fails like a refused one. */
	@Override
	public void onError(Exception error) {
		listener.onError(error);
	}
}
