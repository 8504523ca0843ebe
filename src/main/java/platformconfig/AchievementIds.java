/*
 * Holds award keys as static constants, each wrapping one fixed identifier string, along with a
 * default mode-label provider and two pack locators taken from ObjectIds. The fields are
 * initialized in textual order when the class is first used. Reaching the locator fields triggers
 * ObjectIds' own initialization if it has not run yet, so those values are already set when
 * copied. None of the fields can be reassigned after initialization, since all are static final.
 */
package platformconfig;

import app.achievements.AwardKey;
import app.client.UsageTracker;
import app.codec7.ModeLabelProvider;
import app.modpack.PackLocator;

public final class AchievementIds extends UsageTracker {
   /**
    * Created once by the provider's default factory during class initialization and shared by
    * every user of AchievementIds.
    */
   public static final ModeLabelProvider sessionStore = ModeLabelProvider.createDefaultProvider();
   public static final AwardKey localGamesBegun = new AwardKey("com_retrocommander_app_user_rco_worth_local_games_begun");
   public static final AwardKey localGamesEnded = new AwardKey("com_retrocommander_app_user_rco_worth_local_games_ended");
   public static final AwardKey localRank1 = new AwardKey("com_retrocommander_app_user_rco_worth_local_game_rank_1");
   public static final AwardKey localRank2 = new AwardKey("com_retrocommander_app_user_rco_worth_local_game_rank_2");
   public static final AwardKey localRank3 = new AwardKey("com_retrocommander_app_user_rco_worth_local_game_rank_3");
   public static final AwardKey localKills = new AwardKey("com_retrocommander_app_user_rco_worth_local_game_kills");
   public static final AwardKey totalPlayed1h = new AwardKey("com_retrocommander_app_user_rco_award_total_played_01h");
   public static final AwardKey totalPlayed24h = new AwardKey("com_retrocommander_app_user_rco_award_total_played_24h");
   public static final AwardKey localTutorial = new AwardKey("com_retrocommander_app_user_rco_award_local_tutorial");
   public static final AwardKey localCampaign1 = new AwardKey("com_retrocommander_app_user_rco_award_local_campaign_1");
   /**
    * Same object as ObjectIds.aliasId, which is itself primaryId, so this field and
    * ObjectIds.primaryId are one instance.
    */
   public static final PackLocator primaryAchievement = ObjectIds.aliasId;
   public static final AwardKey localCampaign2 = new AwardKey("com_retrocommander_app_user_rco_award_local_campaign_2");
   /**
    * Refers to the locator built in ObjectIds' static block, a separate instance from
    * primaryAchievement.
    */
   public static final PackLocator secondaryAchievement = ObjectIds.secondaryId;
   public static final AwardKey localVictories1 = new AwardKey("com_retrocommander_app_user_rco_award_local_victories_01");
   public static final AwardKey localVictories10 = new AwardKey("com_retrocommander_app_user_rco_award_local_victories_10");
   public static final AwardKey localWinInhuman = new AwardKey("com_retrocommander_app_user_rco_award_local_win_inhuman");
   public static final AwardKey localKill10 = new AwardKey("com_retrocommander_app_user_rco_award_local_kill_10");
   public static final AwardKey localKill100 = new AwardKey("com_retrocommander_app_user_rco_award_local_kill_100");
   public static final AwardKey localKill1000 = new AwardKey("com_retrocommander_app_user_rco_award_local_kill_1000");
   public static final AwardKey localBuildPortal = new AwardKey("com_retrocommander_app_user_rco_award_local_build_portal");
   public static final AwardKey localFusionPower = new AwardKey("com_retrocommander_app_user_rco_award_local_fusion_power");
   public static final AwardKey multiPlayed = new AwardKey("com_retrocommander_app_user_rco_award_multi_played");
   public static final AwardKey multiVictories1 = new AwardKey("com_retrocommander_app_user_rco_award_multi_victories_01");
}
