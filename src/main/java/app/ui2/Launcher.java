package app.ui2;

/**
 * What a session's refresh chain (app.editor2.RefreshHandler) ends at: the step that launches
 * the session's login check, started again when a failed check is retried.
 */
public interface Launcher {
	void start();
}
