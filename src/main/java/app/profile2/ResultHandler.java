/*
 * Adapts one avatar callback to both a confirm dialog and a remote call: cancelling the dialog
 * asks for a username change, confirming does nothing, and a response or error becomes the
 * callback's success or failure.
 */
package app.profile2;

import app.action2.ConfirmListener;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.async.Callback;
import app.rpc.MapActions;

public final class ResultHandler implements ConfirmListener, MapActions {

	public final app.avatar2.ResultHandler callback;

	public ResultHandler(app.avatar2.ResultHandler callback) {
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		this.callback.changeUsername();
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		// The first boolean picks the branch: true reads a second boolean as the result, false
		// decodes the rest of the stream as a LevelError.
		boolean success = reader.readBoolean();
		Callback target = this.callback;
		if (success) {
			target.onSuccess(reader.readBoolean());
			return;
		}
		target.onFailure((Exception) LevelError.CODEC.decode(reader));
	}

	@Override
	public void onError(Exception error) {
		this.callback.onFailure(error);
	}
}
