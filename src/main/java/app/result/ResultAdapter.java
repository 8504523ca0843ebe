package app.result;

import app.common.ResultHandler;

/**
 * Waits for a request that gives no value: onSuccess once it went through, or onFailure with the
 * exception that stopped it. The notify methods report the same outcomes.
 */
public abstract class ResultAdapter extends app.async.ResultCallback<Object> implements ResultHandler {

	public abstract void onSuccess();

	public abstract void onFailure(Exception error);

	public void notifySuccess() {
		onSuccess();
	}

	public void notifyFailure(Exception error) {
		onFailure(error);
	}
}
