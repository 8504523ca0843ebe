package app.match;

import app.codec5.Play;

/**
 * An online match together with the player it is looked at for; the match screen and the setup
 * panel show it.
 */
public final class MatchInfo {
   public final Play match;
   public final PlayerInfo player;

   public MatchInfo(Play match, PlayerInfo player) {
      this.match = match;
      this.player = player;
   }

   /** The settings (map and rules) that the match is played with. */
   public matches.MatchSettings getSettings() {
      return match.settings;
   }
}
