/*
 * Entry rules of a competition (rating, betting, rank, level, team size and clan limits) and the
 * short labels shown for them. The rank and level labels return null when their rule is unset,
 * while the clan label always returns text.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.format.Thousands;
import app.i18n.ActiveBundle;
import app.ui13.GameBase;
import locale.AppLocale;

public final class CompetitionSettings {
	public static final TypeCodec DEFAULT_SETTINGS_KEY = new TypeCodec(29);
	public boolean rated;
	public boolean betting;
	public boolean unbalanced;
	public Long minRank;
	public Long maxRank;
	public Thousands minLevel;
	public Thousands maxLevel;
	public Long minTeamSize;
	public Long maxTeamSize;
	public Long maxClanMembers;
	public boolean clanLimited;

	/**
	 * With clanLimited, a null maximum reads as no limit and 0 as no clans; without it the label
	 * says clan only, adding the maximum when one is set.
	 */
	public final String describeClanLimit() {
		AppLocale locale = AppLocale.getCurrent();
		if (clanLimited) {
			if (maxClanMembers == null) {
				return ActiveBundle.current.translateFor("noClanLimit[i18n]: no clan limit", locale);
			}
			if (maxClanMembers.longValue() == 0) {
				return ActiveBundle.current.translateFor("noClans[i18n]: no clans", locale);
			}
			Object[] args = new Object[1];
			args[0] = maxClanMembers;
			return ActiveBundle.current.formatFor(locale, "maxXPerClan[i18n]: max. {0} per clan", args);
		} else if (maxClanMembers != null) {
			Object[] args = new Object[1];
			args[0] = maxClanMembers;
			return ActiveBundle.current.formatFor(locale, "clanOnlyMaxX[i18n]: clan only: max. {0}", args);
		} else {
			return GameBase.translate("clanOnly[i18n]: clan only");
		}
	}

	/**
	 * True for a maximum of 0 or 1; a null maximum gives false.
	 */
	public final boolean isClanLimitOne() {
		return maxClanMembers != null && maxClanMembers.longValue() <= 1;
	}

	/**
	 * A minimum at Long.MAX_VALUE marks unranked. Otherwise minRank 3 with maxRank 10 gives
	 * "3.-10."; a minimum alone, or with a maximum at Long.MAX_VALUE, gives "≥ 3."; a maximum
	 * alone gives "≤ 10.". Values pass through intValue.
	 */
	public final String describeRankRange() {
		Long min = minRank;
		if (min != null && min.longValue() >= Long.MAX_VALUE) {
			return GameBase.translate("unranked[i18n]: unranked");
		}
		if (minRank != null) {
			Long max = maxRank;
			if (max != null && max.longValue() < Long.MAX_VALUE) {
				return minRank.intValue() + ".-" + maxRank.intValue() + ".";
			}
		}
		if (minRank != null) {
			return "\u2265 " + minRank.intValue() + ".";
		}
		Long max = maxRank;
		if (max != null && max.longValue() < Long.MAX_VALUE) {
			return "\u2264 " + maxRank.intValue() + ".";
		}
		return null;
	}

	/**
	 * Each level value is cast to int before printing, so 5 and 20 give "5-20"; with neither bound
	 * set the result is null.
	 */
	public final String describeLevelRange() {
		if (minLevel != null && maxLevel != null) {
			long value = minLevel.value();
			long maxValue = maxLevel.value();
			return "" + (long) (int) value + "-" + (long) (int) maxValue + "";
		} else if (minLevel != null) {
			long value = minLevel.value();
			return "\u2265 " + (long) (int) value + "";
		} else if (maxLevel != null) {
			long value = maxLevel.value();
			return "\u2264 " + (long) (int) value + "";
		} else {
			return null;
		}
	}

	public static CompetitionSettings createDefault() {
		CompetitionSettings settings = new CompetitionSettings();
		settings.rated = false;
		settings.betting = false;
		settings.unbalanced = false;
		settings.minRank = null;
		settings.maxRank = null;
		settings.minLevel = null;
		settings.maxLevel = null;
		settings.minTeamSize = null;
		settings.maxTeamSize = null;
		settings.maxClanMembers = null;
		// With clanLimited true and no maximum, describeClanLimit on the default yields the
		// no-clan-limit text.
		settings.clanLimited = true;
		return settings;
	}
}
