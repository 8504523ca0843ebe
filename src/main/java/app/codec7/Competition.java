/*
 * Holds one competition's settings and pack metadata, exposes the metadata through the ModInfo
 * getters, and checks a proposed creation in validateCreation. The check reads this object's clock
 * settings and flags together with a CompetitionSpec and a GameConfig. At the first broken rule it
 * throws a FatalError carrying a translatable message key, plus format arguments where needed, so
 * later rules run only if earlier ones pass. Most rules apply only when the schedule mode is NONE.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.collect.BitBytes;
import app.codec3.ScheduleMode;
import app.error.FatalError;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TimeClass;
import app.version.ReleaseInfo;
import app.version.SemanticVersion;
import game2.AiDifficulty;
import locale.AppLocale;

public final class Competition implements ModInfo {
	public static final TypeCodec SETTINGS_KEY = new TypeCodec(18);
	public ClockSettings context;
	public long seed;
	public Long joinLimit;
	public Long cutoff;
	public Long maxClanPerGame;
	public boolean privateGame;
	public boolean locked;
	public AiDifficulty aiDifficulty;
	public byte[] extraBytes;
	public BitBytes bits;
	public String extra;
	public String name;
	public PackLocator pack;
	public SemanticVersion version;
	public DateTime iconDate;
	public DateTime largeIconDate;
	public long size;
	public String code;
	public ReleaseInfo release;

	@Override
	public final PackLocator getPack() {
		return pack;
	}

	@Override
	public final DateTime getIcon() {
		return iconDate;
	}

	/**
	 * Reports the version field, not the clock-settings field named context.
	 */
	@Override
	public final SemanticVersion getContext() {
		return version;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final DateTime getLargeIcon() {
		return largeIconDate;
	}

	@Override
	public final long getSize() {
		return size;
	}

	@Override
	public final String getCode() {
		return code;
	}

	public final void validateCreation(ScheduleMode schedule, CompetitionSpec spec, GameConfig config) throws FatalError {
		long turnDuration = context.span;
		// League specs may not use a turn span that TimeClass classifies as live.
		if (TimeClass.fromMillis(turnDuration).isLive() && spec.type() == LeagueType.TYPE) {
			throw new FatalError("LeagueDoNotSupportFastModeETC[i18n]: League competitions cannot be created in FAST mode.", null, 0);
		}
		// Skipped when the daily window is always active; otherwise a turn must fit inside it,
		// e.g. a 480-minute window is 480 × 60000 = 28,800,000 ms, so a span of 28,800,000 ms or
		// more is rejected.
		if (!context.daily.isAlwaysActive()) {
			long span = context.span;
			long activePeriod = context.daily.activeMinutes() * 60000L;
			if (span >= activePeriod) {
				throw new FatalError("NonsensicalSpanSettingETC[i18n]: Nonsensical setting chosen: the time per turn needs to be shorter than the active period in a day.", null, 0);
			}
		}
		// Multi-game kinds need a turn limit; game length is turn limit times span, capped at 90
		// days (7,776,000,000 ms) normally and 90 minutes (5,400,000 ms) in fast mode. For example
		// 30 one-day turns make 30 days and pass, while 20 fast turns of 300,000 ms make 6,000,000
		// ms and fail.
		if (spec.type().isMultiGame()) {
			if (context.turnLimit.isUnlimited()) {
				throw new FatalError("NoTimeLimitSetETC[i18n]: No time limit set.", null, 0);
			}
			long gameDuration = context.turnLimit.value * context.span;
			if (!context.mode.isFast()) {
				if (gameDuration > 7776000000L) {
					Object[] args = new Object[1];
					args[0] = 90;
					throw new FatalError("CompetitionGamesLongerThanXDaysETC[i18n]: Competition games should not last more than {0} days.", args, 0);
				}
			} else {
				if (gameDuration > 5400000L) {
					Object[] args = new Object[1];
					args[0] = 90;
					throw new FatalError("CompetitionGamesLongerThanXMinutesETC[i18n]: Competition games should not last more than {0} minutes.", args, 0);
				}
			}
		}
		// With no schedule, an explicit start time must fall in a window measured from now: one to
		// seven days ahead for standard spans, ten to sixty minutes ahead for live spans. A null
		// start time skips all four checks.
		if (schedule == ScheduleMode.NONE) {
			if (TimeClass.fromMillis(context.span).isStandard()) {
				if (spec.startTime != null) {
					long currentTime = DateTime.currentMillis();
					long minimum = currentTime + 86400000L;
					if (spec.startTime.millis < minimum) {
						throw new FatalError("StartTimeLessThanXDaysInFutureETC[i18n]: Start time cannot lie less than {0,plural,one{# day}other{# days}} in the future.", new Object[]{1L}, 0);
					}
				}
			}
			if (TimeClass.fromMillis(context.span).isStandard()) {
				if (spec.startTime != null) {
					long currentTime = DateTime.currentMillis();
					long maximum = currentTime + 604800000L;
					if (spec.startTime.millis > maximum) {
						throw new FatalError("StartTimeMoreThanXDaysInFutureETC[i18n]: Start time cannot lie more than {0,plural,one{# day}other{# days}} in the future.", new Object[]{7L}, 0);
					}
				}
			}
			if (TimeClass.fromMillis(context.span).isLive()) {
				if (spec.startTime != null) {
					long currentTime = DateTime.currentMillis();
					long minimum = currentTime + 600000L;
					if (spec.startTime.millis < minimum) {
						throw new FatalError("StartTimeLessThanXMinsInFutureETC[i18n]: Start time cannot lie less than {0,plural,one{# minute}other{# minutes}} in the future.", new Object[]{10L}, 0);
					}
				}
			}
			if (TimeClass.fromMillis(context.span).isLive()) {
				if (spec.startTime != null) {
					long currentTime = DateTime.currentMillis();
					long maximum = currentTime + 3600000L;
					if (spec.startTime.millis > maximum) {
						throw new FatalError("StartTimeMoreThanXMinsInFutureETC[i18n]: Start time cannot lie more than {0,plural,one{# minute}other{# minutes}} in the future.", new Object[]{60L}, 0);
					}
				}
			}
		}
		if (schedule == ScheduleMode.NONE) {
			if (maxClanPerGame != null) {
				long teamSize = maxClanPerGame.longValue();
				// The limit is maxClanPerGame raised to at least 1, so 0 becomes 1; the config's
				// maxClanMembers must not exceed it, and a null one counts as Long.MAX_VALUE,
				// which exceeds any limit.
				long limit = 1L < teamSize ? teamSize : 1;
				long maxClan = config.restrictions.maxClanMembers != null ? config.restrictions.maxClanMembers.longValue() : Long.MAX_VALUE;
				if (maxClan > limit) {
					throw new FatalError("MaxClanMembersPerGameLargerThanTeamSizeETC[i18n]: Maximum number of clan members per game is larger then the team size.", null, 0);
				}
			}
		}
		// Unscheduled public games may be neither rated nor carry a positive sponsorship amount.
		if (schedule == ScheduleMode.NONE && !privateGame) {
			if (config.awards.rated) {
				throw new FatalError("NoRatedGamesOnUnbalancedETC[i18n]: You cannot create rated games using an unbalanced scenario.", null, 0);
			}
			if (config.sponsorships.sponsorship.amount > 0) {
				throw new FatalError("NoBettingGamesOnUnbalancedETC[i18n]: You cannot create betting games using an unbalanced scenario.", null, 0);
			}
		}
		// The STATIC AI difficulty is refused for unscheduled rated games.
		if (schedule == ScheduleMode.NONE && aiDifficulty == AiDifficulty.STATIC && config.awards.rated) {
			throw new FatalError("NoPlaceholderAIForRatedETC[i18n]: You cannot use the placeholder AI for rated games.", null, 0);
		}
		// Every schedule mode other than PLAN, NONE included, refuses a config with the betting
		// award flag set.
		if (schedule != ScheduleMode.PLAN && config.awards.betting) {
			throw new FatalError("ChallengeGamesOnlyAsEventETC[i18n]: Special challenger games can only be setup as an event.", null, 0);
		}
	}

	@Override
	public final String toString() {
		// Strings.appendTranslated writes the translated name and is given the " (" separator; the
		// pack's string form and a closing parenthesis follow.
		AppLocale appLocale = AppLocale.getCurrent();
		StringBuilder builder = new StringBuilder();
		Strings.appendTranslated(ActiveBundle.current, appLocale, name, builder, " (");
		builder.append(pack);
		builder.append(")");
		return builder.toString();
	}
}
