package app.billing;

import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.ResponseListener;
import java.io.IOException;

/**
 * Reads the payment backend's reply to a request of a purchase. Kind 1 is the reply to a purchase
 * (command 15): a true flag once the purchase went through, or a false flag followed by the
 * encoded exception; either goes to the purchase's callback.
 */
public final class RequestWriter implements ResponseListener {
	public final PurchaseRequest request;
	public final int kind;

	public RequestWriter(PurchaseRequest request, int kind) {
		this.request = request;
		this.kind = kind;
	}

	@Override
	public final void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			request.callback.onSuccess();
			return;
		}
		Exception error = (Exception) LevelError.CODEC.readValue(stream);
		onFailure(error != null ? error : new IOException("Purchase refused."));
	}

	@Override
	public final void onFailure(Exception error) {
		request.fail(error);
	}
}
