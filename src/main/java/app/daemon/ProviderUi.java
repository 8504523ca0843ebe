package app.daemon;

import app.ui2.GameScreen;

/**
 * The user interface that a component provider's screens are shown on: its root game screen,
 * whose overlay the chat panel dismisses when it expands.
 */
public final class ProviderUi {
    /** The game screen at the root of the UI. */
    public final GameScreen root = new GameScreen();
}
