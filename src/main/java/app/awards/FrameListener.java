package app.awards;

/**
 * Listener of a list frame: run when its action is pressed, run3 when its list's selection
 * changes; its target is the object that it acts on.
 */
public interface FrameListener {

	void run();

	void run3();

	Object getTarget();
}
