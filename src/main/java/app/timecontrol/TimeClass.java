package app.timecontrol;

import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.pixel.ObjectSerializer;

public enum TimeClass {

  /**
   * time controls under one minute
   */
  LIVE_FLASH("Bullet[i18n]: Bullet"),

  /**
   * time controls from one minute to under five minutes
   */
  LIVE_BLITZ("Blitz[i18n]: Blitz"),

  /**
   * time controls from five minutes to under four hours
   */
  LIVE_RAPID("Rapid[i18n]: Rapid"),

  /**
   * time controls of at least four hours
   */
  SLOW("Standard[i18n]: Standard");

  public final static ObjectSerializer KEY_TABLE =
    new ObjectSerializer(2);

  /**
   * default time control classes
   */
  public final static TimeClass DEFAULT = LIVE_FLASH;

  public final static TimeClass DEFAULT_ALIAS = DEFAULT;

  public final static TimeClass STANDARD = SLOW;

  public final static TimeClass STANDARD_ALIAS = STANDARD;

  public final static TimeClass DEFAULT_RAPID = LIVE_RAPID;

  /**
   * This aliases DEFAULT_RAPID, so it resolves to LIVE_RAPID.
   */
  public final static TimeClass DEFAULT_RAPID_ALIAS = DEFAULT_RAPID;

  /**
   * english label
   */
  public final String label;

  /**
   * One copy of values(), since each values() call returns a new array.
   */
  public final static TimeClass[] VALUES_CACHE = values();

  /**
   * @param label the english label
   */
  TimeClass(String label) {
    this.label = label;
  }

  /**
   * convenient way to get the time control class from a time control
   *
   * @param millis in milliseconds
   * @return Time control class
   */
  public final static TimeClass fromMillis(long millis) {
    // Checks run from the longest threshold down, so each branch only sees values below the
    // previous bound; negative or zero millis end up as LIVE_FLASH.
    if (millis >= 240L*60L*1000L) return SLOW;
    if (millis >= 5L*60L*1000L) return LIVE_RAPID;
    if (millis >= 60L*1000L) return LIVE_BLITZ;
    else return LIVE_FLASH;
  }

  /**
   * the time control class a mode plays in: a real-time mode runs on one live clock, a
   * turn-based mode gives each turn its own span, as standard games do
   *
   * @param mode time control mode
   * @return Time control class
   */
  public final static TimeClass of(TimeMode mode) {
    return mode.isRealTime() ? DEFAULT_RAPID : STANDARD;
  }

  /**
   * @return true for standard, false for live
   */
  public final boolean isStandard() {
    return this == SLOW;
  }

  /**
   * @return true if the time control class is a live type
   */
  public final boolean isLive() {
    return !isStandard();
  }

  /**
   * Translated with the locale current at call time, so the text can change between calls.
   */
  public final String toString() {
    final AppLocale current = AppLocale.getCurrent();
    return ActiveBundle.instance.translate(label, current);
  }

}
