package app.result;

import app.async.Completion;

/**
 * Waits for a job that gives no result: onSuccess once it is done, or onFailure with the
 * exception that stopped it.
 */
public abstract class SimpleCallback extends Completion<Object> {

	/** Takes the outcome and does nothing with it; for loads that nobody waits on. */
	public static final NoOpCallback NONE = new NoOpCallback();
}
