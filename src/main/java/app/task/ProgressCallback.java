package app.task;

/**
 * Receives the result of a load, or the error that stopped it.
 */
public abstract class ProgressCallback {

	public abstract void onResult(Object result);

	public abstract void onError(Exception error);

	/**
	 * Progress from 0 to 1; callbacks that show no progress ignore it.
	 */
	public void onProgress(float progress) {
	}
}
