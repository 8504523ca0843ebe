package app.ui12;

import app.ui13.GameBase;

/**
 * Games list panel of the room screens: shows the loaded rooms, or an error message when loading fails.
 */
public final class GameListPanel extends GamesListScreen {

    public GameListPanel(Object resolver) {
        super(resolver, GameBase.verticalBox(4));
    }
}
