package tasks;

import app.view5.Screen;

/**
 * A state opened from a parent screen: a game started from it plays on top of that screen and
 * goes back to it.
 */
public class ChildState {
    /** The screen the state was opened from. */
    public final Screen parent;

    public ChildState(Screen parent) {
        this.parent = parent;
    }
}
