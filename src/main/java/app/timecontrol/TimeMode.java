package app.timecontrol;

import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.pixel.ObjectSerializer;

/**
 * timecontrol mode
 */
public enum TimeMode {

  TB_CONCURRENT("Concurrent[i18n]: Concurrent"),

  TB_CONCURRENT_FAST("ConcurrentFast[i18n]: Concurrent/Fast"),

  TB_SEQUENTIAL("Sequential[i18n]: Sequential"),

  TB_SEQUENTIAL_FAST("SequentialFast[i18n]: Sequential/Fast"),

  /**
   * real-time
   */
  RT("Real-Time");

  public final static ObjectSerializer KEY = new ObjectSerializer(
    6);

  /**
   * english term
   */
  public final String label;

  /**
   * One shared copy of values(), since each values() call returns a new array.
   */
  public final static TimeMode[] VALUES_CACHE = values();

  TimeMode(String label) {
    this.label = label;
  }

  /**
   * @return true if this is a real-time mode
   */
  public final boolean isRealTime() {
    // Only RT is real-time; all four TB modes count turns instead.
    return this == RT;
  }

  /**
   * @return true if this is one of the two fast turn-based modes
   */
  public final boolean isFast() {
    return this == TB_CONCURRENT_FAST || this == TB_SEQUENTIAL_FAST;
  }

  /**
   * @return get label in activated language
   */
  public final String toString() {
    final AppLocale current = AppLocale.getCurrent();
    return ActiveBundle.instance.translate(label, current);
  }

}
