package app.async;

/**
 * How urgently a task handed to the app's executor or scheduler should run.
 */
public enum Priority {

	/** Background work that may wait behind everything else. */
	MIN,

	/** The usual priority. */
	STD,

	/** Runs before other waiting work. */
	MAX
}
