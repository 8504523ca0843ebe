package game;

import actor.Actor;

/**
 * The player that a game session is focused on; none until an effect sets one.
 */
public final class GameStateFocus {
    public Actor actor;
}
