/*
 * Wraps a turn count, where Long.MAX_VALUE means unlimited.
 */
package app.timecontrol;

import app.error2.ArenaException;

public final class TurnLimit {
  public final long value;

  public TurnLimit(long value) {
    this.value = value;
  }

  public static TurnLimit of(long number) {
    // Only the factory rejects zero and negatives; the constructor does not check.
    if (number <= 0) throw new ArenaException("Tick number needs to be > 0.", 0);
    else return new TurnLimit(number);
  }

  public final boolean isUnlimited() {
    return value == Long.MAX_VALUE;
  }

}
