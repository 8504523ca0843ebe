/*
 * Describes a competition team built from a configuration snapshot, and produces the styled type
 * labels shown for competitions. create copies keys, times and flags out of GameConfig,
 * CompetitionSpec and Competition into a new instance. labelFor derives clan, duel, team and size
 * inputs from CompetitionSettings and hands them to buildLabel. buildLabel picks one of the
 * precomputed label constants and may append TEAM_CODE with a suffix constant. All of those
 * constants are assembled once in the static initializer from width characters, a narrow no-break
 * space separator and MarkupFormatter calls.
 */
package app.team;

import app.codec5.GameKey;
import app.codec5.PlayKey;
import app.codec5.TypedCodec;
import app.codec7.Competition;
import app.codec7.CompetitionSettings;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.editor.AbstractFontRenderer;
import app.ranking2.RankingKey;
import app.timecontrol.ClockSettings;
import text.markup.MarkupFormatter;

public final class Team {
   public static final TypedCodec FACTORY;
   public static final String SEPARATOR;
   public static final String TEAM_CODE;
   public String name;
   public long score;
   public long startTime;
   public long endTime;
   public long limit;
   public ClockSettings modeInfo;
   public PlayKey tier;
   public RankingKey scoreKey;
   public GameKey division;
   public boolean isFinal;
   public boolean isPublic;
   public boolean label;
   public boolean rank;
   public boolean hasRankFlag;
   public boolean hasExtraFlag;
   public boolean notSealed;
   public boolean isSpecialMode;
   public boolean hasBadge;
   public static final String CLAN_LABEL_DARK;
   public static final String CLAN_SHORT_LABEL_DARK;
   public static final String CLAN_LABEL_LIGHT;
   public static final String CLAN_SHORT_LABEL_LIGHT;
   public static final String LONE_LABEL;
   public static final String LONE_SHORT_LABEL;
   public static final String SOLE_LABEL;
   public static final String SOLE_SHORT_LABEL;
   public static final String GANG_LABEL_DARK;
   public static final String GANG_SHORT_LABEL_DARK;
   public static final String HERD_LABEL;
   public static final String HERD_SHORT_LABEL;
   public static final String DUEL_SUFFIX;
   public static final String TEAM_SUFFIX;
   public static final String HUGE_SUFFIX;
   public static final String SOLO_LABEL;
   public static final String TEAM_LABEL;
   public static final String DUEL_LABEL;
   public static final String GANG_LABEL;
   public static final String FAST_LABEL;
   public static final String SLOW_LABEL;
   public static final String USER_LABEL;
   public static final String CLAN_LABEL;
   public static final String BOTS_LABEL;

   /**
    * Fields are copied across with their names as they stand: label takes spec.ranked, rank and
    * hasRankFlag come from the sponsorship queries, and score takes spec.playerCount. Nothing is
    * null-checked, so config, spec and competition, and the awards, sponsorships and restrictions
    * parts of config, must be non-null.
    */
   public static Team create(RankingKey scoreKey, PlayKey tier, GameKey division, String name, GameConfig config, CompetitionSpec spec, Competition competition, long startTime, long endTime) {
      Team team = new Team();
      team.scoreKey = scoreKey;
      team.tier = tier;
      team.division = division;
      team.name = name;
      team.label = spec.ranked;
      team.isFinal = config.awards.ranked;
      team.isPublic = config.awards.rated;
      team.rank = config.sponsorships.hasSponsorships();
      team.hasRankFlag = config.sponsorships.hasBettingProducts();
      team.hasExtraFlag = config.sponsorships.enabled;
      team.modeInfo = competition.context;
      team.startTime = startTime;
      team.endTime = endTime;
      team.score = spec.playerCount;
      Long maxMembers = config.restrictions.maxClanMembers;
      // A missing maxClanMembers becomes Long.MAX_VALUE, so limit acts as no cap. isSpecialMode is
      // true only for seed 2, and hasBadge whenever maxClanPerGame is present.
      team.limit = maxMembers != null ? maxMembers : Long.MAX_VALUE;
      team.notSealed = !config.restrictions.clanLimited;
      team.isSpecialMode = competition.seed == 2L;
      team.hasBadge = competition.maxClanPerGame != null;
      return team;
   }

   // Picks the coloured type label (compact selects the short forms) and appends the duel, team or huge suffix.
   public static String buildLabel(long maxMembers, boolean clan, boolean isDuel, boolean isTeam, boolean isHuge, boolean compact) {
      String label;
      // For clans, the _DARK constants are chosen when any of the three mode flags is set or
      // maxMembers is at most 1, and the _LIGHT constants otherwise; for example, a clan with
      // maxMembers 8 and no flags gets CLAN_LABEL_LIGHT.
      if (clan) {
         if (isDuel || isTeam || isHuge || maxMembers <= 1L) {
            label = compact ? CLAN_SHORT_LABEL_DARK : CLAN_LABEL_DARK;
         } else {
            label = compact ? CLAN_SHORT_LABEL_LIGHT : CLAN_LABEL_LIGHT;
         }
      } else if (maxMembers == 0L) {
         label = compact ? LONE_SHORT_LABEL : LONE_LABEL;
      } else if (maxMembers == 1L) {
         label = compact ? SOLE_SHORT_LABEL : SOLE_LABEL;
      } else {
         label = compact ? (isDuel || isTeam || isHuge ? HERD_SHORT_LABEL : GANG_SHORT_LABEL_DARK) : (isDuel || isTeam || isHuge ? HERD_LABEL : GANG_LABEL_DARK);
      }

      // At most one suffix is appended, checked in the order duel, team, huge, and each is joined
      // by TEAM_CODE. For example, a non-clan call with maxMembers 5, isDuel and isTeam both true
      // and compact false yields HERD_LABEL + TEAM_CODE + DUEL_SUFFIX. The suffixes have no short
      // forms, so compact affects only the leading label.
      String code = TEAM_CODE;
      if (isDuel) {
         label = new StringBuilder().append(label).append(code).append(DUEL_SUFFIX).toString();
      } else if (isTeam) {
         label = new StringBuilder().append(label).append(code).append(TEAM_SUFFIX).toString();
      } else if (isHuge) {
         label = new StringBuilder().append(label).append(code).append(HUGE_SUFFIX).toString();
      }

      return label;
   }

   /**
    * Maps the settings to buildLabel's flags: clan is !clanLimited, duel is seed 2, team is a
    * non-null maxClanPerGame, and huge is a player count of at least 1000. A null maxClanMembers
    * becomes Long.MAX_VALUE. For example, playerCount 1500, seed 1, no per-game cap and
    * clanLimited true give HERD_LABEL + TEAM_CODE + HUGE_SUFFIX.
    */
   public static String labelFor(CompetitionSpec spec, CompetitionSettings settings, Competition competition, boolean compact) {
      Long maxMembers = settings.maxClanMembers;
      return buildLabel(maxMembers != null ? maxMembers.intValue() : Long.MAX_VALUE, !settings.clanLimited, competition.seed == 2L, competition.maxClanPerGame != null, spec.playerCount >= 1000L, compact);
   }

   static {
      // SEPARATOR and TEAM_CODE are assigned first because the later constants read them, and the
      // compiler rejects reading a static final before its assignment in the initializer.
      FACTORY = new TypedCodec(18);
      SEPARATOR = String.valueOf('\u202f');
      TEAM_CODE = String.valueOf(AbstractFontRenderer.widthToChar(4));
      // Each coloured label is a width character, the separator and then the word; the width
      // of the closing widthToChar matches the one given to the prefix in most entries.
      StringBuilder prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(5)).append(SEPARATOR);
      // The word and its trailing SEPARATOR go through tint, and the assembled string, including
      // both width characters, goes through fill. The short forms keep this shape with a single
      // letter and often a different width.
      CLAN_LABEL_DARK = MarkupFormatter.fill(-9965278, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("CLAN").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(5)).toString());
      // prefix is rebuilt before every label because append mutates it in place; skipping the
      // reassignment would put the previous label's whole text in front of the next one.
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(2)).append(SEPARATOR);
      CLAN_SHORT_LABEL_DARK = MarkupFormatter.fill(-9965278, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("C").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(2)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(5)).append(SEPARATOR);
      CLAN_LABEL_LIGHT = MarkupFormatter.fill(-15562734, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("CLAN").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(5)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(2)).append(SEPARATOR);
      CLAN_SHORT_LABEL_LIGHT = MarkupFormatter.fill(-15562734, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("C").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(2)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(4)).append(SEPARATOR);
      LONE_LABEL = MarkupFormatter.fill(-4144960, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("LONE").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(4)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(4)).append(SEPARATOR);
      LONE_SHORT_LABEL = MarkupFormatter.fill(-4144960, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("L").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(4)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(8)).append(SEPARATOR);
      SOLE_LABEL = MarkupFormatter.fill(-737747, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("SOLE").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(8)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(3)).append(SEPARATOR);
      SOLE_SHORT_LABEL = MarkupFormatter.fill(-737747, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("S").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(3)).toString());
      // GANG_LABEL_DARK and GANG_SHORT_LABEL_DARK, like GANG_LABEL, SLOW_LABEL and CLAN_LABEL
      // below, have no width characters: they start directly with SEPARATOR and end with the
      // tinted word.
      GANG_LABEL_DARK = MarkupFormatter.fill(-42235, new StringBuilder().append(SEPARATOR).append(MarkupFormatter.tint(-16777216, "GANG" + SEPARATOR)).toString());
      GANG_SHORT_LABEL_DARK = MarkupFormatter.fill(-42235, new StringBuilder().append(SEPARATOR).append(MarkupFormatter.tint(-16777216, "G" + SEPARATOR)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(3)).append(SEPARATOR);
      HERD_LABEL = MarkupFormatter.fill(-2031361, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("HERD").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(3)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(1)).append(SEPARATOR);
      HERD_SHORT_LABEL = MarkupFormatter.fill(-2031361, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("H").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(1)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(6)).append(SEPARATOR);
      // The DUEL, TEAM and HUGE suffixes share one fill argument; buildLabel appends them after
      // TEAM_CODE.
      DUEL_SUFFIX = MarkupFormatter.fill(-2039584, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("DUEL").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(6)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(4)).append(SEPARATOR);
      TEAM_SUFFIX = MarkupFormatter.fill(-2039584, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("TEAM").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(4)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(2)).append(SEPARATOR);
      HUGE_SUFFIX = MarkupFormatter.fill(-2039584, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("HUGE").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(2)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(4)).append(SEPARATOR);
      // Unlike its neighbours, this label closes with widthToChar(3) while its prefix is built with
      // widthToChar(4).
      SOLO_LABEL = MarkupFormatter.fill(-13619152, prefix.append(MarkupFormatter.tint(-7303024, new StringBuilder("SOLO").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(3)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(4)).append(SEPARATOR);
      // The SOLO, TEAM, DUEL, USER, CLAN and BOTS labels pass the word a different tint argument
      // from the constants above, while GANG_LABEL, FAST_LABEL and SLOW_LABEL keep the earlier
      // one.
      TEAM_LABEL = MarkupFormatter.fill(-13619152, prefix.append(MarkupFormatter.tint(-7303024, new StringBuilder("TEAM").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(4)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(6)).append(SEPARATOR);
      DUEL_LABEL = MarkupFormatter.fill(-13619152, prefix.append(MarkupFormatter.tint(-7303024, new StringBuilder("DUEL").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(6)).toString());
      GANG_LABEL = MarkupFormatter.fill(-7303024, new StringBuilder().append(SEPARATOR).append(MarkupFormatter.tint(-16777216, "GANG" + SEPARATOR)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(9)).append(SEPARATOR);
      FAST_LABEL = MarkupFormatter.fill(-10461088, prefix.append(MarkupFormatter.tint(-16777216, new StringBuilder("FAST").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(9)).toString());
      SLOW_LABEL = MarkupFormatter.fill(-10461088, new StringBuilder().append(SEPARATOR).append(MarkupFormatter.tint(-16777216, "SLOW" + SEPARATOR)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(2)).append(SEPARATOR);
      USER_LABEL = MarkupFormatter.fill(-13619152, prefix.append(MarkupFormatter.tint(-7303024, new StringBuilder("USER").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(2)).toString());
      CLAN_LABEL = MarkupFormatter.fill(-13619152, new StringBuilder().append(SEPARATOR).append(MarkupFormatter.tint(-7303024, "CLAN" + SEPARATOR)).toString());
      prefix = new StringBuilder().append(AbstractFontRenderer.widthToChar(1)).append(SEPARATOR);
      BOTS_LABEL = MarkupFormatter.fill(-13619152, prefix.append(MarkupFormatter.tint(-7303024, new StringBuilder("BOTS").append(SEPARATOR).toString())).append(AbstractFontRenderer.widthToChar(1)).toString());
   }
}
