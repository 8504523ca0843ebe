package app.ui8;

/**
 * An action that a list entry runs when it is picked.
 */
public interface Action extends Callback {

	void run3();

	/** Picking the entry is the list's change notice. */
	@Override
	default void onChange() {
		run3();
	}
}
