package app.awards;

/**
 * Listener of a list frame: run when its action is pressed, run3 when its list's selection
 * changes.
 */
public interface FrameListener {

	void run();

	void run3();
}
