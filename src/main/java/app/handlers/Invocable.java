package app.handlers;

/**
 * An action that a menu entry or button runs, and whose text can be read as the entry's command.
 */
public interface Invocable {

	void invoke();

	Object getText();
}
