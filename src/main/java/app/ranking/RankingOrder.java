package app.ranking;

/**
 * The direction that a ranking is sorted in, as the sort page's two direction buttons offer it:
 * the popular direction first (index 0), or the opposite one (index 1).
 */
public enum RankingOrder {
   POPULAR,
   OPPOSITE;

   public static final RankingOrder[] VALUES = values();
}
