package ui;

/**
 * An action that a control or a confirmation performs.
 */
public interface Action {

	void perform();
}
