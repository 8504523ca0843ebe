/*
 * Carries one ranking record's scores, counters and optional Boolean flags, plus allowedTypes, a
 * string of competition type codes that addType extends and containsType searches.
 */
package app.ranking2;

import app.codec5.TypedCodec;
import app.codec7.CompetitionType;
import app.codec7.UnknownType;
import app.format.Thousands;
import app.error2.ArenaException;

public final class RankingEntry {
   public static final TypedCodec ENTRY_FACTORY = new TypedCodec(19);
   public Long minScore;
   public Long maxScore;
   public String allowedTypes;
   public String name;
   public Long points;
   public Long rank;
   public Long bestRank;
   public Long wins;
   public Long losses;
   public Long draws;
   public Long streak;
   public Long xpTotal;
   public Long xpToday;
   public Long xpWeek;
   public boolean isBot;
   public boolean isGuest;
   public Thousands primaryLocale;
   public Thousands secondaryLocale;
   public Boolean isOnline;
   public Boolean isVip;
   public Boolean isVerified;
   public Boolean isRanked;
   public Boolean isTrusted;
   public Boolean isFeatured;
   public Boolean isPremium;
   public Boolean isMuted;
   public Boolean isBanned;
   public Boolean isPinned;
   public Boolean isLocked;
   public Boolean isHidden;
   public Boolean isDeleted;

   /**
    * Rejects UnknownType.TYPE with an ArenaException before any change. Other types are appended
    * only when their code is not already present, so each code appears once and adding a type
    * twice leaves the string unchanged.
    */
   public final void addType(CompetitionType type) {
      if (type == UnknownType.TYPE) {
         throw new ArenaException("Unknown competition type 'U' is not allowed.", 0);
      } else {
         if (!this.containsType(type)) {
            this.allowedTypes = this.allowedTypes + type.code;
         }

      }
   }

   /**
    * Matches the code anywhere in allowedTypes through indexOf.
    */
   public final boolean containsType(CompetitionType type) {
      return this.allowedTypes.indexOf(type.code) >= 0;
   }
}
