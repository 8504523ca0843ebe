package app.ui3;

/**
 * Runs the action that a text or label stands for, when it is chosen.
 */
public interface TextCallback {
	void run();
}
