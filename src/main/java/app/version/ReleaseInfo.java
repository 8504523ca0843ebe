/*
 * Pairs a numeric release code with its release date and a spawn flag; ordering uses the code
 * alone, while equality also needs the dates to match.
 */
package app.version;

import app.time.DateTime;

import text.markup.StringUtils;

public final class ReleaseInfo implements Comparable {
  public int code;
  public DateTime releaseDate;
  /**
   * Whether the game's rules under this release let actions spawn pieces: on, as the player's and
   * the computer's builds (GameInputHandler, RealmAi through Commander) spawn through SpawnAction.
   */
  public boolean spawnEnabled = true;

  public static ReleaseInfo of(int code, DateTime releaseDate) {
    ReleaseInfo result = new ReleaseInfo();
    result.code = code;
    result.releaseDate = releaseDate;
    return result;
  }

  @Override
  public int compareTo(Object other) {
    // Ascending by code, the reverse of Version's order; null or a non-ReleaseInfo also yields -1,
    // so this object sorts first.
    if (other == null) {
      return -1;
    }
    if (!(other instanceof ReleaseInfo)) {
      return -1;
    }
    ReleaseInfo rel = (ReleaseInfo)other;
    if (code < rel.code) {
      return -1;
    } else if (code > rel.code) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other == null || !(other instanceof ReleaseInfo)) {
      return false;
    }
    ReleaseInfo rel = (ReleaseInfo)other;
    return (rel.code == code && rel.releaseDate.isEqual(releaseDate));
  }

  @Override
  public int hashCode() {
    // Uses the code alone, which stays consistent with equals because equal releases share a code.
    return code;
  }

  @Override
  public String toString() {
    String formatEx = "v." + StringUtils.padLong(2, code) + " | " +
        releaseDate.formatLocal("{MMM} {D}, {YYYY}");
    return formatEx;
  }
}
