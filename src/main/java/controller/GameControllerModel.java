package controller;

import app.game.GameView;

/**
 * What the controller knows of its game beyond the match: the game as the signed-in user sees
 * it in the game listing, with its info, the user's role, its members, avatar and wall.
 */
public final class GameControllerModel {

    /** The listed game; null while the controller knows of none. */
    public GameView view;

    public GameView gameView (){
        return this.view;
    }
}
