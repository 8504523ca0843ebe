package app.cache.locale;

/**
 * The counts that a localized cache keeps for the screens that show it.
 */
public final class CacheCounters {
  /** How many objects lie in the range that the showing screen asks about; 0 until counted. */
  public long objectsInRange;
}
