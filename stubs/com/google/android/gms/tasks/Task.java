package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' tasks: a task that has already ended, with a result or an
 * error; listeners added to it are told at once.
 */
public class Task<T> {

	private final T result;
	private final Exception exception;

	protected Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result, null);
	}

	public boolean isComplete() {
		return true;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException("The task failed.", exception);
		}
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
