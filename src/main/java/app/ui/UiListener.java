package app.ui;

/**
 * Told when a piece of the user interface that it was handed to has finished, such as a prompt
 * that was answered or a page that was left.
 */
public interface UiListener {

	void onDone();
}
