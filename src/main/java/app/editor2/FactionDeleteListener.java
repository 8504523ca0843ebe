/*
 * Handles the alliance list of an edit dialog. onChange swaps two entries of the world's ordered
 * group list. onProgress with code 0 deletes the selected alliance: it removes the group entry
 * from both group collections, detaches the alliance from every unit and trigger that refers to
 * it, removes the board, and reloads. onDone does nothing.
 */
package app.editor2;

import actor.Actor;
import actor.Board;
import app.collect.NodeGroup;
import app.collect.ObjectList;
import app.gameui.Callback;
import app.ids.Keyed;
import app.model3.LayoutNode;
import app.model3.TriggerManager;
import app.ui8.ChangeListener;
import game.mission.World;

public final class FactionDeleteListener implements ChangeListener, Callback {
   public final EditListDialog owner;

   public FactionDeleteListener(EditListDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onChange(int from, int to) {
      OptionsDialog dialog = this.owner;
      World world = dialog.game.getGameData();
      ((ObjectList) world.groups.primary).swap(from, to);
      dialog.game.reload();
   }

   @Override
   public void onDone() {
   }

   @Override
   public void onProgress(int code) {
      if (code == 0) {
         EditListDialog dialog = this.owner;
         World world = dialog.game.getGameData();
         // The board is found by the list's selected index, so the list order must match the
         // world's board order.
         Board board = world.getBoard(dialog.list.getSelectedIndex());
         // Removal uses the group's id, and the returned entry is then taken out of the ordered
         // list by value; if nothing was keyed under that id, the ordered list is left as it is.
         Keyed removed = (Keyed)((NodeGroup) world.groups.secondary).remove(board.group.id);
         if (removed != null) {
            ((ObjectList) world.groups.primary).removeValue(removed, false);
         }
         int i = 0;

         while(true) {
            if (i >= ((ObjectList) world.units.primary).size()) {
               // This is reached only after every unit has been checked, so units are detached
               // before the board and trigger references go.
               world.boards.remove(board);
               TriggerManager triggerManager = world.state.cursor;

               LayoutNode node;
               for(i = triggerManager.triggers.size() - 1; i >= 0; --i) {
                  node = (LayoutNode)triggerManager.triggers.get(i);
                  if (board.equals(node.newTeam)) {
                     node.newTeam = null;
                  }
               }

               dialog.game.reload();
               break;
            }

            // units that belonged to the deleted alliance lose it
            if (board.equals(((Actor)world.units.getItem(i)).group)) {
               ((Actor)world.units.getItem(i)).setGroup((Board)null);
            }

            ++i;
         }
      }

   }
}
