package matches;

/**
 * How a match treats its map: a strict policy ties the players' readiness to the match's own
 * game and play keys.
 */
public final class MapPolicy {
   /** Whether the match keys are passed on to the readiness check. */
   public boolean strict;

   public MapPolicy(boolean strict) {
      this.strict = strict;
   }
}
