package app.timecontrol;

import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.pixel.ObjectSerializer;
import app.time.DateFormat;
import app.time.DateTime;
import app.ui13.GameBase;
import app.util.ByteUtils;
import text.markup.StringUtils;

/**
 * tracks the game state, the elapsed time and the turn number
 */
public final class TurnTracker {

  public final static ObjectSerializer KEY = new ObjectSerializer(
    3);

  /**
   * state to track game process
   */
  public GameState state;

  /**
   * turn number gets updated during a live game
   */
  public long turns;

  /**
   * the time elapsed
   */
  public DateTime elapsed;

  /**
   * title shown for the running game, copied from its clock settings
   */
  public String title;

  /**
   * team id of the game, handed to every actor of a game set up from it; null for none
   */
  public String team;

  /**
   * id of the game whose turns are tracked, handed on when the game's competition metadata is
   * made; 0 while not known
   */
  public long id;

  /**
   * creates a game time tracker
   *
   * @param state the initial state
   */
  public TurnTracker(GameState state, DateTime elapsed, long turns) {
    this.state = state;
    // Copies elapsed so later addElapsed calls do not change the caller's DateTime; null stays
    // null.
    this.elapsed = ((elapsed == null) ? null : new DateTime(
      elapsed.millis));
    this.turns = turns;
  }

  /**
   * the elapsed time of a real-time game
   *
   * @param turns number of turns made
   * @param tickMs ticking every n-th ms
   * @param language the current language
   * @return labelled string of elapsed time
   */
  public final static String formatElapsed(long turns, long tickMs,
    AppLocale language) {
    // The product turns * tickMs can overflow for very large inputs. Example: 90 turns at 1000 ms
    // gives 90 seconds, shown as minutes; 7500 seconds gives 125 minutes, shown as 2:05 hours.
    final long seconds = (turns * tickMs) / 1000L;
    if (seconds < 3600L) return DateFormat.toMinutesString(seconds * 1000L);
    final long minutes = seconds / 60L;
    return ActiveBundle.instance.format(language, "XYHours[i18n]: {0}:{1} hours", //
      minutes / 60L, StringUtils.padLong(2, minutes % 60L));
  }

  /**
   * prettify the number of turns taken
   *
   * @param turns number of turns taken in game
   */
  public final static String formatTurns(long turns) {
    final AppLocale current = AppLocale.getCurrent();
    // Zero turns yields an empty string; Long.MAX_VALUE is the unlimited sentinel and is shown as
    // infinity.
    if (turns == 0L) return "";
    else if (turns == Long.MAX_VALUE) {
      return ActiveBundle.instance.format(current, "Xturns[i18n]: {0} turns", '\u221E');
    } else if (turns != 1L) {
      return ActiveBundle.instance.format(current, "Xturns[i18n]: {0} turns", turns);
    } else return ActiveBundle.instance.translate("1turn[i18n]: 1 turn", current);
  }

  /**
   * describe game progress
   *
   * @param clockSettings clock settings gives the time mode to consider for
   * labelling the current turn live as "Turn 2" or as elapsed time
   * @return pretty-printed game progress turn or time
   */
  public final String describe(ClockSettings clockSettings) {
    final AppLocale language = AppLocale.getCurrent();
    if (clockSettings.mode.isRealTime()) {
      switch (state) {
        case INIT:
          return ActiveBundle.instance.translate("Setup[i18n]: Setup", language);
        case LIVE:
          // In real-time mode the turn count times the span is turned into elapsed time rather
          // than a turn number.
          return formatElapsed(turns, clockSettings.getSpan(), language);
        case OVER:
          return GameBase.formatTranslated("EndTimeAtX[i18n]: End @{0}", //
            formatElapsed(turns, clockSettings.getSpan(), language));
        default:
          throw new ArenaException("Type not implemented: " + this.state, 0);
      }
    } else {
      switch (state) {
        case INIT:
          return ActiveBundle.instance.translate("Setup[i18n]: Setup", language);
        case LIVE:
          return ActiveBundle.instance.format(language, "TurnX[i18n]: Turn {0}", turns);
        case OVER:
          return ActiveBundle.instance.format(language, "TurnEndX[i18n]: End Turn {0}", //
            turns);
        default:
          throw new ArenaException("Type not implemented: " + this.state, 0);
      }
    }
  }

  /**
   * @return turn number
   */
  public final long getTurns() {
    return this.turns;
  }

  /**
   * @return true if in initial state
   */
  public final boolean isInit() {
    return this.state == GameState.INIT;
  }

  public final boolean equals(Object other) {
    if (other instanceof TurnTracker) {
      final TurnTracker casted = (TurnTracker) other;
      // A null elapsed, which the constructor and start allow, equals only another null
      // elapsed.
      return (this.state == casted.state)
        && ((this.elapsed == null) ? (casted.elapsed == null)
          : this.elapsed.isEqual(casted.elapsed))
        && (this.turns == casted.turns);
    } else return false;
  }

  /**
   * @param title the title shown for the running game
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return true once the tracker has started counting turns (no longer in the initial state)
   */
  public final boolean isEnabled() {
    return !isInit();
  }

  /**
   * @return true when live
   */
  public final boolean isLive() {
    return this.state == GameState.LIVE;
  }

  /**
   * @return true if over
   */
  public final boolean isOver() {
    return this.state == GameState.OVER;
  }

  /**
   * @param ms add n to the time elapsed in milliseconds
   */
  public final void addElapsed(long ms) {
    // Each call counts one more turn and adds the time; elapsed must not be null here.
    if (isInit()) throw new ArenaException("Still INIT.", 0);
    this.turns += 1L;
    this.elapsed.millis += ms;
  }

  public final int hashCode() {
    // Ordinal is shifted 30 bits and ORed with the low bits of turns, then XORed with the hash of
    // elapsed; a null elapsed throws.
    return ((this.state.ordinal() << (3 * Byte.SIZE + 6))
      | ((int) this.turns)) ^ (ByteUtils.hash(this.elapsed.millis));
  }

  /**
   * move to next state
   */
  public final void start(DateTime ticker) {
    // Only INIT may start. Turns restarts at 1 and elapsed is replaced with a copy of ticker.
    if (!isInit()) throw new ArenaException("Not INIT: " + this.state + ".", 0);
    this.state = GameState.LIVE;
    this.turns = 1L;
    this.elapsed = ((ticker == null) ? null : new DateTime(ticker.millis));
  }

  /**
   * @return state as string
   */
  public final String toString() {
    return this.turns + " (" + this.state + ")";
  }

}
