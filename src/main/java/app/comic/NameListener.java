package app.comic;

import app.ui3.PathListener;

/**
 * Told the name that the player entered in a form (ScreenLauncher.openForm), such as the name to
 * save a game under.
 */
public interface NameListener extends PathListener {
}
