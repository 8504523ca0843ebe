package async;

/**
 * Receives a loaded asset: progress while it loads, then the asset or the error.
 */
public interface LoadCallback {

	void setProgress(float progress);

	void onLoaded(Object value);

	void onFailed(Exception error);
}
