package app.payment;

import app.callbacks.ValueCallback;

/**
 * Hands a request's reply on to the callback that asked for it: its result, or the error that
 * the request failed with. kind tells the requests apart (1: a wall's stamp request).
 */
public final class DelegatingCallback implements ValueCallback {
	public final ValueCallback delegate;
	public final int kind;

	public DelegatingCallback(ValueCallback delegate, int kind) {
		this.delegate = delegate;
		this.kind = kind;
	}

	@Override
	public void onResult(Object value) {
		delegate.onResult(value);
	}

	@Override
	public void onFailure(Exception error) {
		delegate.onFailure(error);
	}
}
