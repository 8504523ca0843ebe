package app.state;

/**
 * The running game as the registry, the login flow and the start-up tasks reach it: it shows one
 * state at a time and follows links. {@link GameApp} is the game that implements it.
 */
public interface GameState {
	/**
	 * Returns the state shown now, or null while none is shown.
	 */
	BaseState2 currentBorder();

	/**
	 * Shows the given state on top of the states shown so far.
	 *
	 * @param state the state to show.
	 */
	void setState(BaseState2 state);

	/**
	 * Follows the given link (play://, game://, user:// or mail://).
	 *
	 * @param label the link to follow.
	 */
	void showLabel(String label);

	/**
	 * Returns the player's inventory (balances and products) of the running client, or null while
	 * no client runs.
	 */
	app.inventory.Inventory inventory();
}
