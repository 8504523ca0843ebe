package callback;

/**
 * Hears how a task that it started goes: its progress from 0 to 1, then either its success or the
 * error that stopped it. {@link #SUCCESS_KEY} is the key under which a successful login is queued
 * for the services that wait on it.
 */
public interface TaskCallback {

	String SUCCESS_KEY = "login.success";

	void onProgress(float progress);

	void onSuccess();

	void onFailure(Exception error);
}
