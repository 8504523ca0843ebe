package app.ui2;

/**
 * Waits on a flow that the user may abort, such as a login: start2 is called when the flow was
 * aborted, stop2 once it has finished and what waited on it can go on.
 */
public interface Lifecycle {
	void start2();

	void stop2();
}
