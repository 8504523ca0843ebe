package app.timecontrol;

import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.pixel.ObjectSerializer;
import app.schedule.Label;
import app.time.DateFormat;
import app.time.DateTime;
import app.ui13.GameBase;
import schedule.Schedule;

/**
 * clock settings of a game
 */
public final class ClockSettings {

  public final static ObjectSerializer KEY = new ObjectSerializer(
    5);

  public final static String formatPerTurn(long spanMs, boolean abbr,
    AppLocale language) {
    // Long.MAX_VALUE means no per-turn limit and bypasses span formatting.
    if (spanMs == Long.MAX_VALUE) return abbr ? "\u221E/turn"
      : ActiveBundle.instance.translate("noLimitPerTurn[i18n]: no limit / turn", //
        language);
    final String spanString = formatSpan(spanMs, abbr);
    
    // The formatted span is passed through translation before it is placed in the per-turn
    // template.
    final String l10n = ActiveBundle.instance.translate(spanString, language);
    if (abbr) return ActiveBundle.instance.format(language, "XPerTurn[i18n]: {0}/turn", l10n);
    else return ActiveBundle.instance.format(language, "XPerTurnSPC[i18n]: {0} / turn", l10n);
  }

  public final static String formatSpan(long spanMs, boolean abbr) {
    // Leftover seconds become tenths of a minute, truncated: 90000 ms gives "1.5m".
    if (((spanMs / 1000L) % 60L) != 0L) {
      final long mins = (spanMs / 1000L) / 60L;
      final long tenths = (((spanMs / 1000L) % 60L) * 10L) / 60L;
      if (abbr) return "" + mins + "." + tenths + "m";
      else return GameBase.formatText("XMinDOT[i18n]: {0} min.", "" + mins + "." + tenths);
    } else if (((spanMs / 1000L) / 60L) % 60L != 0L || ((spanMs / 1000L) / 60L) <= 90L) {
      final long mins = ((spanMs / 1000L) / 60L);
      if (abbr) return "" + mins + "m";
      else return GameBase.formatText("XMinDOT[i18n]: {0} min.", mins);
    } else {
      final long hrs = ((spanMs / 1000L) / 60L) / 60L;
      // Days are used only for whole days above 36 hours: 172800000 ms gives "2d", 86400000 ms
      // stays "24h".
      if (hrs % 24L == 0L && hrs > 36L) {
        final long days = hrs / 24L;
        if (abbr) return "" + days + "d";
        else return GameBase.formatText("XDays[i18n]: {0} days", days);
      } else {
        if (abbr) return "" + hrs + "h";
        else return GameBase.formatText("XHrsDOT[i18n]: {0} hrs.", hrs);
      }
    }
    
  }

  /**
   * time span per turn in ms
   */
  public long span;

  /**
   * percentage factor based on a 100% span allocation
   */
  public int percent;

  /**
   * limit of turns
   */
  public TurnLimit turnLimit;

  /**
   * daily limit of minutes allowed
   */
  public Label daily;

  /**
   * mode of time control
   */
  public TimeMode mode;

  public long bonus;

  /**
   * tick the clock starts at
   */
  public long startTick;

  /**
   * date the clock starts at
   */
  public DateTime startDate;

  /**
   * weekdays and minutes of the day in which turns may end; open all week unless set
   */
  public Schedule schedule = Schedule.create();

  /**
   * title shown for the running game
   */
  public String title;

  /**
   * @param abbrev abbreviated form
   * @return description of the mode, span and daily limit
   */
  public final String describe(boolean abbrev) {
    final AppLocale language = AppLocale.getCurrent();
    String basic;
    if (this.mode.isRealTime()) {
      if (this.percent != 100) {
        basic = abbrev ? ActiveBundle.instance.format(language, "realtimeXABBR[i18n]: RT/{0}",
          TimeControls.formatTenths(this.percent))
          : ActiveBundle.instance.format(language, "realtimeAtXABBR[i18n]: RT @ {0}", //
            TimeControls.formatTenths(this.percent));
      } else {
        basic = abbrev ? ActiveBundle.instance.translate("realtimeABBR[i18n]: RT", language)
          : ActiveBundle.instance.translate("realtime[i18n]: real-time", language);
      }
    } else {
      basic = formatPerTurn(this.getSpan(), abbrev, language);
      // The "+" suffix marks TB_CONCURRENT_FAST in the per-turn text.
      if (this.mode == TimeMode.TB_CONCURRENT_FAST) basic += "+";
    }
    if (!this.daily.isUnrestricted()) {
      // Whole hours by integer division, so 90 minutes shows as 1h.
      final long dayHrs = this.daily.getMinutes() / 60;
      if (abbrev) basic += " (" + dayHrs + "h/d)";
      else basic += " (" + dayHrs + "h per day)";
    }
    return basic;
  }

  /**
   * @return the turn limit described for the time mode: a number of turns in
   * turn based modes, a duration in real-time
   */
  public final String describeTurnLimit() {
    final AppLocale language = AppLocale.getCurrent();
    final TurnLimit limit = this.turnLimit;
    final TimeMode mode0 = this.mode;
    final long span0 = this.getSpan();
    
    switch (mode0) {
      case TB_CONCURRENT:
      case TB_CONCURRENT_FAST:
      case TB_SEQUENTIAL:
      case TB_SEQUENTIAL_FAST:
        if (limit.isUnlimited()) return ActiveBundle.instance
          .translate("unlimitedTurns[i18n]: unlimited turns", language);
        else return ActiveBundle.instance.format(language, "maxXTurns[i18n]: max. {0} turns", //
          limit.value);
      case RT:
        if (limit.isUnlimited()) return ActiveBundle.instance.translate(
          "unlimited[i18n]: unlimited", language);
        else return DateFormat.toDurationString(limit.value * span0, false);
      default:
        throw new ArenaException("Type not implemented: " + mode0, 0);
    }
  }

  /**
   * milliseconds per active turn
   */
  public final long getSpan() {
    return this.span;
  }

  /**
   * @param percent percent to multiply or divide the span for
   * @return scaled span in ms
   */
  public final long spanForPercent(int percent) {
    // Percent above 100 shortens the span and below 100 lengthens it: span 60000 at 200 gives
    // 30000. The result is at least 1 ms; zero or negative percent gives 0.
    if (percent == 100) return this.getSpan();
    else if (percent > 0) {
      final long result = (this.getSpan() * 100L) / percent;
      if (result <= 0L) return 1L;
      else return result;
    } else return 0L;
  }

  /**
   * milliseconds per active turn
   */
  public final void setSpan(long span) {
    // Zero is rejected too, so the span is always positive.
    if (span <= 0l) throw new ArenaException("Span needs to be >= 0.", 0);
    this.span = span;
  }

}
