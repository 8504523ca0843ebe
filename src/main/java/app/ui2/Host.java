package app.ui2;

import app.crash.LinkHandler;

/**
 * What a tournament popup is shown from: the app's services (a NetworkManager), whose lair tells
 * the foreground room, and the screen shown now, which opens the game link that the popup's
 * "Go to Game" button picks.
 */
public final class Host {
    /** The app's services (a NetworkManager). */
    public Object app;
    /** The screen shown now; it opens the links that the popup hands it. */
    public LinkHandler screen;

    /** The screen shown now. */
    public LinkHandler currentScreen() {
        return this.screen;
    }
}
