package app.ui3;

/**
 * Has a save action that a control runs when it is pressed.
 */
public interface Saveable {
	void save();
}
