package app.achievements2;

import app.achievements.AwardKey;
import app.modpack.PackLocator;
import platformconfig.AchievementIds;
import platformconfig.ObjectIds;

/**
 * The campaign awards: each award is counted when a mission of its campaign pack is completed.
 */
public final class BonusAchievements {
   /**
    * Counted for a completed mission of the first campaign.
    */
   public static final AwardKey bonusPrimary = AchievementIds.localCampaign1;
   /**
    * The pack of the first campaign.
    */
   public static final PackLocator bonusPrimaryAlt = ObjectIds.primaryId;
   /**
    * Counted for a completed mission of the second campaign.
    */
   public static final AwardKey bonusSecondary = AchievementIds.localCampaign2;
   /**
    * The pack of the second campaign.
    */
   public static final PackLocator bonusSecondaryAlt = ObjectIds.secondaryId;

   private BonusAchievements() {
   }
}
