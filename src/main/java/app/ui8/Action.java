package app.ui8;

/**
 * An action that a list entry runs when it is picked.
 */
public interface Action {

	void run3();
}
