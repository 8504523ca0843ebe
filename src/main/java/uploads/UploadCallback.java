package uploads;

/**
 * Told once when an upload, or another request that hands back nothing, succeeded, or why it
 * failed.
 */
public interface UploadCallback {
	void onSuccess();

	void onError(Exception error);
}
