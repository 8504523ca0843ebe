package app.game;

import game.mission.World;
import icons.ViewBase;

/**
 * Base of the screens that show a running game: the session of the game shown, and the game
 * state whose pieces the item buttons and chat markers look at.
 */
public abstract class BaseScreen extends ViewBase {

    /** The session of the game shown; its game is null while none is loaded. */
    public GameSession gamePanel;

    public BaseScreen(Object resolver) {
        super(resolver);
    }

    /**
     * Returns the state of the game shown.
     */
    public abstract World gameState();
}
