/*
 * Registers two fixed DownloadQueue entries, one per channel tier, both pointing at
 * ObjectIds.primaryId with two integer codes each, and passes that static array to the superclass.
 */
package platformconfig;

import app.client.DownloadQueue;
import app.client.DownloadRegistry;
import app.ids.IntCode;
import scheduling.ChannelTable;

public final class MissionCatalog extends DownloadRegistry {
   public static final DownloadQueue[] missions = new DownloadQueue[]{new DownloadQueue(ChannelTable.TIER_ONE, "IntroMission[i18n]: Intro Mission", ObjectIds.primaryId, IntCode.valueOf(1), IntCode.valueOf(101)), new DownloadQueue(ChannelTable.TIER_TWO, "Advanced[i18n]: Advanced", ObjectIds.primaryId, IntCode.valueOf(3), IntCode.valueOf(111))};

   public MissionCatalog() {
      super(missions);
   }
}
