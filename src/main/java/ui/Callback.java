package ui;

/**
 * An action that runs when it is called.
 */
public interface Callback {

	void call();
}
