package app.ui8;

/**
 * An action that a list entry runs when it is picked.
 */
public interface Action {

	void run3();

	/**
	 * Told when a list is rebuilt and no entry is left selected: the selection has changed to none.
	 */
	default void notifyEmpty() {
		run3();
	}
}
