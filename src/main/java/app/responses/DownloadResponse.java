package app.responses;

import app.error.LevelError;
import app.io.FlowControlReader;
import app.load.ResultListener;
import app.rpc.MapActions;

/**
 * Reads the reply to a download and hands it to the callback: a true flag followed by the
 * download, or a false flag followed by the encoded exception. Kind 2 downloads an archive of
 * translations, which comes as one text.
 */
public final class DownloadResponse implements MapActions {
	public final ResultListener callback;
	public final int kind;

	public DownloadResponse(ResultListener callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		if (reader.readBoolean()) {
			callback.onResult(reader.readString());
		} else {
			callback.onFailure((Exception) LevelError.CODEC.readValue(reader));
		}
	}

	@Override
	public void onError(Exception error) {
		callback.onFailure(error);
	}
}
