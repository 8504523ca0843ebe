package app.state;

import app.menu.StateComponent;

/**
 * What a state is built on: the view pool, the options or the factory that a state reads its
 * views and settings from. A state keeps the host it was created with.
 */
public interface StateHost extends StateComponent {
}
