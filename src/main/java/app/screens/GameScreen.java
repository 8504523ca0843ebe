package app.screens;

import app.state.BaseState2;

/**
 * A screen shown by a game state; it keeps the state, so its prompts can restart or leave it.
 */
public abstract class GameScreen {

    /** The state that shows this screen. */
    public final BaseState2 state;

    public GameScreen(BaseState2 state) {
        this.state = state;
    }
}
