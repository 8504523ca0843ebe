package app.match;

import app.account.UserId;

/**
 * A player of an online match, as the match screens show it.
 */
public final class PlayerInfo {
   /** The player's user id. */
   public final UserId id;

   public PlayerInfo(UserId id) {
      this.id = id;
   }
}
