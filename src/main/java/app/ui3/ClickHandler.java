package app.ui3;

/**
 * Runs the action of a clicked control.
 */
public interface ClickHandler {
	void perform();
}
