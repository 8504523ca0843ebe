package app.payment;

import app.async.Callback;
import app.callback4.ResultCallback;
import app.crash.Diagnostics;

/**
 * Holds what a request's reply is handled with (action: the page or callback that asked,
 * owner: the value, label or user it is about). The replies of kinds 1 (the blocked users, owner
 * the busy label) and 13 (a game joined, owner the endpoint's info) go to the result callback of
 * the same kind, which reads both back from this holder.
 */
public final class PaymentHolder extends Callback {
	public final Object action;
	public final Object owner;
	public final int kind;

	public PaymentHolder(Object action, Object owner, int kind) {
		this.action = action;
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		switch (kind) {
			case 1:
			case 13:
				new ResultCallback(this, kind).onResult(result);
				return;
			default:
				Diagnostics.logWarnMessage("No handling for a reply of kind " + kind + ".");
		}
	}

	@Override
	public void onError(Exception error) {
		switch (kind) {
			case 1:
			case 13:
				new ResultCallback(this, kind).onError(error);
				return;
			default:
				Diagnostics.logSevere("Request of kind " + kind + " failed.", error);
		}
	}
}
