package app.version;

/**
 * The catalog of the game's released variants (ReleaseInfo, oldest first). StartupTask2 checks
 * the list and publishes it as {@link #instance}; the newest release is the last entry.
 */
public final class Variants {
  /** The published catalog; null until startup has set it. */
  public static Variants instance;

  /** The releases, as ReleaseInfo entries in rising code and date. */
  public Object[] variants;

  public Variants(int size) {
    variants = new ReleaseInfo[size];
  }
}
