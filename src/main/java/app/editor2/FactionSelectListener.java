/*
 * Handles the unit list of an edit dialog: onChange swaps two units in the world's ordered unit
 * list, and onProgress with code 0 removes the selected unit by index; both reload afterwards.
 */
package app.editor2;

import app.collect.ObjectList;
import app.gameui.Callback;
import app.ui8.ChangeListener;
import game.mission.World;

public final class FactionSelectListener implements ChangeListener, Callback {
   public final EditListDialog owner;

   public FactionSelectListener(EditListDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onChange(int from, int to) {
      OptionsDialog dialog = this.owner;
      World world = dialog.game.getGameData();
      ((ObjectList) world.units.primary).swap(from, to);
      dialog.game.reload();
   }

   @Override
   public void onDone() {
   }

   @Override
   public void onProgress(int code) {
      if (code == 0) {
         EditListDialog dialog = this.owner;
         dialog.game.getGameData().removeUnit(dialog.list.getSelectedIndex());
         dialog.game.reload();
      }

   }
}
