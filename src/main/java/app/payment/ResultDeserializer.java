package app.payment;

import app.avatar2.ResultHandler;
import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.ResponseReader;

/**
 * Reads the server's reply to a request and hands it to the request's callback: a success flag,
 * then nothing more on success, or the error the server refused the request with.
 */
public final class ResultDeserializer implements ResponseReader {
	public final ResultHandler callback;

	public ResultDeserializer(ResultHandler callback) {
		this.callback = callback;
	}

	@Override
	public final void readFrom(FlowControlReader reader) {
		if (reader.readBoolean()) {
			callback.onSuccess();
		} else {
			callback.onFailure((Exception) LevelError.CODEC.read(reader));
		}
	}

	@Override
	public final void onError(Exception exception) {
		callback.onFailure(exception);
	}
}
