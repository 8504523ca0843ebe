package matches;

import app.codec7.CompetitionSpec;
import app.codec7.CompetitionType;
import app.stats.StatKey;

import java.util.EnumMap;

/**
 * The settings a match is played with: the map and the rules that a launch of the match's game
 * is started with.
 */
public final class MatchSettings {
   /** Name of the map the match is played on. */
   public String map;
   /** The rules of the match. */
   public CompetitionSpec rules;
   /** How the map is held to; not strict unless set. */
   public MapPolicy mapPolicy = new MapPolicy(false);
   /** What joining the match costs, by what it counts in; a bet of 0 lets a player join at once. */
   public final EnumMap<StatKey, Long> costs = new EnumMap<StatKey, Long>(StatKey.class);

   public MatchSettings(String map, CompetitionSpec rules) {
      this.map = map;
      this.rules = rules;
      this.costs.put(StatKey.BET, 0L);
   }

   /** The kind of competition (single match, league, tournament, ladder) the rules are for. */
   public CompetitionType getType() {
      return rules.type();
   }
}
