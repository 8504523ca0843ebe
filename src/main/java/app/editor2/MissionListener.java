package app.editor2;

import app.gameui.Callback;
import app.ui8.ChangeListener;
import game.assets.Campaign;

/**
 * Same as the trigger, alliance and faction row listeners but for the campaign's missions:
 * reordering moves the mission in the campaign's list, and a remove confirmation removes the
 * selected mission.
 */
public final class MissionListener implements ChangeListener, Callback {
   public final EditListDialog owner;

   public MissionListener(EditListDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onChange(int from, int to) {
      OptionsDialog dialog = this.owner;
      dialog.game.getMap().missions.swap(from, to);
      dialog.game.reload();
   }

   @Override
   public void onDone() {
   }

   @Override
   public void onProgress(int code) {
      // Only progress code 0, remove, is handled.
      if (code == 0) {
         EditListDialog dialog = this.owner;
         Campaign campaign = dialog.game.getMap();
         campaign.missions.removeIndex(dialog.list.getSelectedIndex());
         dialog.game.reload();
      }
   }
}
