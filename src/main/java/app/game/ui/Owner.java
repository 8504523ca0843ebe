package app.game.ui;

import actor.Actor;

/**
 * Whose list a list panel shows: the player, or null while the list belongs to no player (its row
 * is then drawn as for a player who is gone).
 */
public final class Owner {
   public Actor player;
}
