package app.timecontrol;

import locale.AppLocale;
import app.pixel.ObjectSerializer;

/**
 * game behaviour
 */
public enum GameState {

  /**
   * timers not running
   */
  INIT("INIT"),

  /**
   * the timer is running
   */
  LIVE("LIVE"),

  /**
   * the game is completed
   */
  OVER("OVER");

  public final static ObjectSerializer KEY = new ObjectSerializer(
    4);

  public final String label;

  /**
   * One shared copy of values(), since each values() call returns a new array.
   */
  public final static GameState[] VALUES_CACHE = values();

  GameState(String label) {
    this.label = label;
  }

  /**
   * Returns the fixed label untranslated; the current locale is fetched but not used.
   */
  public final String toString() {
    final AppLocale current = AppLocale.getCurrent();
    return label;
  }

}
