/*
 * Narrows Version to exactly three parts, none below zero, and turns loosely written version text
 * into one. parse cuts the numeric run out of the text and builds a plain Version, which
 * fromVersion converts by padding or truncating to three parts.
 */
package app.version;

import app.collect.SerialCodec;

import app.crash.Diagnostics;

import text.markup.StringUtils;

public final class SemanticVersion extends Version {
  /**
   * Common constants
   */
  public static final SemanticVersion MAJOR_ONE;
  public static final SemanticVersion PATCH_ONE;

  public static final SerialCodec FORMAT_LIMIT;

  static {
    FORMAT_LIMIT = new SerialCodec(6);
    new SemanticVersion(0, 0, 0);
    MAJOR_ONE = new SemanticVersion(1, 0, 0);
    new SemanticVersion(0, 0, 0);
    PATCH_ONE = new SemanticVersion(0, 0, 1);
  }

  public SemanticVersion(int major, int minor, int patch) {
    // Negative parts become 0, e.g. (-1, 2, 3) gives 0.2.3.
    super(
      major <= 0 ? 0 : major,
      minor <= 0 ? 0 : minor,
      patch <= 0 ? 0 : patch
    );
  }

  public static SemanticVersion fromVersion(Version other) {
    if (other == null) {
      return null;
    }
    if (other instanceof SemanticVersion) {
      return ((SemanticVersion)other);
    }
    int[] parts = other.parts;
    int major = (parts.length >= 1 ? parts[0] : 0);
    int minor = (parts.length >= 2 ? parts[1] : 0);
    int patch = (parts.length >= 3 ? parts[2] : 0);
    return new SemanticVersion(major, minor, patch);
  }

  public static SemanticVersion parse(String text) {
    Version version;
    if (text == null) {
      version = null;
    } else {
      try {
        // The version starts at the first digit and runs over digits and dots, then trailing dots
        // are dropped: v1.2.3-beta gives 1.2.3, and 1.2. gives 1.2 and so 1.2.0.
        int begin = StringUtils.indexOfAnyOrEnd(0, text, "0123456789");
        int end = StringUtils.skipAny(begin, text, "0123456789.");
        for (;;) {
          char c = text.charAt(end - 1);
          if (c != '.') {
            break;
          }
          --end;
        }
        text = text.substring(begin, end);
        char delimiter = '.';
        String[] items = StringUtils.splitByChar(text, delimiter);
        int[] tuple = new int[items.length];
        for (int i = 0; i < items.length; i++) {
          tuple[i] = Integer.parseInt(items[i]);
        }
        if (tuple.length == 3) {
          // We use 3 elements for semantic version numbers
          int major = tuple[0];
          int minor = tuple[1];
          int patch = tuple[2];
          version = new Version(new int[] {
              major, minor, patch });
        } else {
          version = new Version(tuple);
        }
      } catch (Exception ex) {
        String message = "Cannot parse version number " +
            "\"" + text + "\"" +
            " (returning 'invalid')."
        ;
        // Any failure, such as a part too large for int, logs a warning and falls back to EMPTY,
        // which fromVersion turns into 0.0.0; only null text returns null.
        Diagnostics.logWarnException(message, ex);
        version = Version.EMPTY;
      }
    }
    return fromVersion(version);
  }
}
