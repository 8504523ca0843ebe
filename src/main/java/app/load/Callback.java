package app.load;

import controller.GameController;

/**
 * Registered through a load listener; invoked with the controller that owns the load.
 */
public interface Callback {

	void invoke(GameController owner);
}
