package states;

import tasks.SetupScreen;

/**
 * A state that shows its screens itself (the game setup, say): show puts the given screen up in
 * place of the current one.
 */
public interface State {
	void show(SetupScreen screen);
}
