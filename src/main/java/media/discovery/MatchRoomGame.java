package media.discovery;

import java.util.ArrayList;
import java.util.List;

import app.account.UserId;

/**
 * The game setup of a match room that its join dialog reads before a join: the clan rule in force,
 * and the clans that the game's teams already hold.
 */
public final class MatchRoomGame {
   /** The clan rules of the game; the current one says whether clans are kept out. */
   public final ClanRules clanRules = new ClanRules();
   /** The teams of the game. */
   public final Teams teams = new Teams();

   /** A clan rule: OPEN lets clans in, CLOSED keeps them out. */
   public enum ClanRule {
      OPEN, CLOSED;

      /** Whether the rule is in force, that is, keeps clans out of the game. */
      public boolean enabled() {
         return this == CLOSED;
      }
   }

   /** The clan rules of a game, of which one is in force; unset, clans are let in. */
   public static final class ClanRules {
      public ClanRule rule = ClanRule.OPEN;

      public ClanRule current() {
         return this.rule;
      }
   }

   /** The teams of a game: the clans whose members play in them. */
   public static final class Teams {
      public final List<UserId> members = new ArrayList<>();
   }
}
