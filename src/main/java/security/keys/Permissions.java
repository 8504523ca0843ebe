/*
 * Stores access rights as a bit field built from AccessFlag ordinals and sets up shared constants:
 * READ_WRITE has bits 3, and ALL has bits 7 and is also DEFAULT.
 */
package security.keys;

import app.modpack.ObjectCodec;
import info.Detail;

/**
 * Permission Flags
 */
public final class Permissions implements Detail {

  static {
    cache = new ObjectCodec(25);
    Permissions.of((AccessFlag[])null);
    Permissions.of(AccessFlag.AP_R);
    READ_WRITE = Permissions.of(AccessFlag.AP_R, AccessFlag.AP_W);
    ALL = Permissions.of(AccessFlag.AP_R, AccessFlag.AP_W, AccessFlag.AP_X);
    DEFAULT = Permissions.ALL;
  }

  public static final ObjectCodec cache;
  public static final Permissions READ_WRITE;
  public static final Permissions ALL;
  public static final Permissions DEFAULT;

  /**
   * ORs in 1 << ordinal for each flag. For example, AP_R and AP_X give 1|4 = 5. A null array gives
   * 0, and repeating a flag leaves the bits unchanged.
   */
  public static final Permissions of(final AccessFlag... flags) {
    final Permissions perms = new Permissions();
    perms.bits = (byte)0;
    if (flags != null) {
      for (int i = 0; i < flags.length; i++) {
        final AccessFlag flag = flags[i];
        perms.bits |= (byte)1 << flag.ordinal();
      }
    }
    return perms;
  }

  /**
   * A bit field of permission flags
   */
  public byte bits;

  public final boolean canExecute() {
    // bit of AccessFlag.AP_X
    return (this.bits & 4) != 0;
  }

  /**
   * Tests bit 0, the read right (AccessFlag.AP_R), which callers ask for before granting access.
   */
  public final boolean isGranted() {
    return (this.bits & 1 << AccessFlag.AP_R.ordinal()) != 0;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof Permissions) {
      final Permissions other = (Permissions)obj;
      // Two sets are equal exactly when their bit fields match, so the hash below can be the bits
      // value itself.
      if (this.bits == other.bits) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return this.bits;
  }
}
