package controller;

import actor.Actor;

/**
 * The players of a match as the play toolbar reads them: the current one is the player of this
 * session, its own actor.
 */
public final class GameControllerPlayers {

    private final GameController controller;

    public GameControllerPlayers (GameController controller){
        this.controller = controller;
    }

    /**
     * This session's own actor: the seat it holds, else the actor of its account; null while it
     * has none.
     */
    public Actor current (){
        return this.controller.getSettings();
    }
}
