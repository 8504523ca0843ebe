package app.ui3;

/**
 * Has a save action that a control runs when it is pressed: the control's callback, whose invoke
 * saves.
 */
public interface Saveable extends Callback {
	void save();

	@Override
	default void invoke() {
		save();
	}
}
