/*
 * Holds a version as an int array compared part by part, with higher versions sorting first.
 * equals and sameAs need the same length and parts, so 1.2 and 1.2.0 differ; format and toString
 * join the parts with dots.
 */
package app.version;


public class Version implements Comparable {
  public static final Version EMPTY;
  public final int[] parts;

  static {
    int[] none = new int[0];
    EMPTY = new Version(none);
  }

  public Version(int... parts) {
    // Stores the given array itself, so changing that array afterwards changes this version.
    this.parts = parts;
  }

  public final boolean sameAs(Version other) {
    if (other != null) {
      int[] mine = parts;
      int length = mine.length;
      int[] theirs = other.parts;
      if (length != theirs.length) {
        return false;
      }
      for (int i = 0; i < mine.length; i++) {
        if (mine[i] != theirs[i]) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public final String format() {
    String text = "";
    int i = 0;
    while (true) {
      int[] mine = parts;
      if (i >= mine.length) {
        // EMPTY formats as an empty string.
        return text;
      }
      if (i >= 1) {
        text = text + ".";
      }
      text = text + mine[i];
      i++;
    }
  }

  /**
   * Whether this version is strictly newer than the other one: versions sort newest first, so
   * that is a compareTo below zero (1.2.1 is newer than 1.2, and 1.2 is not newer than 1.2).
   */
  public final boolean isNewerThan(Version other) {
    return compareTo(other) < 0;
  }

  // Higher versions sort first.
  @Override
  public final int compareTo(Object o) {
    // Over the shared prefix the larger part wins and sorts first, e.g. 2.0 before 1.9; on a tie
    // the longer version comes first, so 1.2.0 before 1.2; a non-Version gives -1.
    if (o instanceof Version) {
      Version other = (Version) o;
      int[] mine = parts;
      int length = mine.length;
      int otherLength = other.parts.length;
      if (length > otherLength) {
        length = otherLength;
      }
      int i = 0;
      int[] theirs;
      while (true) {
        theirs = other.parts;
        if (i >= length) {
          break;
        }
        int left = mine[i];
        int right = theirs[i];
        if (left > right) {
          return -1;
        }
        if (left < right) {
          return 1;
        }
        i++;
      }
      if (mine.length > theirs.length) {
        return -1;
      }
      if (mine.length < theirs.length) {
        return 1;
      }
      return 0;
    }
    return -1;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Version) {
      return sameAs((Version) o);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    int hash = 0;
    while (true) {
      int[] mine = parts;
      if (i >= mine.length) {
        return hash;
      }
      // Each part shifts the hash left 8 bits and is ORed in, e.g. 1.2.3 gives 66051; parts above
      // 255 overlap earlier bits, and beyond four parts the first ones are shifted out.
      hash = hash << 8 | mine[i];
      i++;
    }
  }

  @Override
  public final String toString() {
    return format();
  }
}
