package games;

/**
 * What a player needs to join a game: a place in the ranking and a rating within the given
 * bounds, and room under the player limit. A null bound or limit means no restriction.
 */
public final class PlayerRequirements {

    public Long minRanking;

    public Long maxRanking;

    public Long minRating;

    public Long maxRating;

    /** Most players that may join; null when any number may. */
    public Long playerLimit;

    /**
     * Ranking places as text: "3.-10.", "≥ 3." or "≤ 10."; null without bounds.
     */
    public String rankingText() {
        if (minRanking != null && maxRanking != null) {
            return minRanking + ".-" + maxRanking + ".";
        } else if (minRanking != null) {
            return "\u2265 " + minRanking + ".";
        } else if (maxRanking != null) {
            return "\u2264 " + maxRanking + ".";
        }
        return null;
    }

    /**
     * Ratings as text: "1200-1800", "≥ 1200" or "≤ 1800"; null without bounds.
     */
    public String ratingText() {
        if (minRating != null && maxRating != null) {
            return minRating + "-" + maxRating;
        } else if (minRating != null) {
            return "\u2265 " + minRating;
        } else if (maxRating != null) {
            return "\u2264 " + maxRating;
        }
        return null;
    }

    /**
     * The player limit as text, or null when there is none.
     */
    public String playerLimitText() {
        return playerLimit == null ? null : String.valueOf(playerLimit);
    }
}
