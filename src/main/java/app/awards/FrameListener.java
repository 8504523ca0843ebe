package app.awards;

/**
 * Listener of a list frame: run when its action is pressed, run3 when its list's selection
 * changes.
 */
public interface FrameListener extends app.ui8.Action {

	void run();

	void run3();
}
