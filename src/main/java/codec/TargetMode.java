package codec;

/**
 * How a piece's weapon picks its targets: not at all, only at the piece's own orders, or freely
 * at any order given. A targetable mode lets a target order aim the weapon.
 */
public enum TargetMode {
  NONE(false),
  SELF(true),
  FREE(true);

  /** Whether a target order can aim the weapon. */
  public final boolean targetable;

  TargetMode(boolean targetable) {
    this.targetable = targetable;
  }
}
