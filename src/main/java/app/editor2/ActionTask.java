/*
 * Runs one of six click actions when a toggle switches off, chosen by kind: a map-editor brush
 * selection, a dialog button press, a player mode change, a rally-group selection, a game speed
 * change, or an indexed click on a widget. Each constructor call fixes kind, the type that target
 * is cast to, and index, which every branch uses as its argument.
 */
package app.editor2;

import app.editor3.SwapHost;
import actor.Actor;
import app.combat.RallyController;
import app.parse.TaskDispatcher;
import app.editor3.SpeedPanel;
import app.editor3.SwapHost;
import app.game.model.FxModel;
import app.hud3.BuildingListPanel;
import effect.SetModeAction;
import app.map.MapView;
import app.menu2.IndexedClickListener;
import app.menu2.ActionWidget;
import app.model5.Model;
import app.model5.Piece;
import ai2.InputQueue;
import controller.GameController;
import app.boot.StatePlay;
import app.ui8.StateListenerAdapter;

public final class ActionTask extends StateListenerAdapter {
   /**
    * Picks the branch in onToggleOff and so decides which type target must have; any value other
    * than 0 to 4 takes the default branch.
    */
   public final int kind;
   public final Object target;
   public final int index;

   public ActionTask(Object target, int index, int kind) {
      this.kind = kind;
      this.target = target;
      this.index = index;
   }

   @Override
   public final void onToggleOff() {
      switch (kind) {
         case 0: {
            MapEditor editor = (MapEditor)target;
            // The brush at index is looked up in undoStack, and the position found there, not
            // index itself, is what the object panel selects.
            Model model = (Model)editor.brushes.get(index);
            int entryIndex = editor.undoStack.findIndex(model, false);
            editor.objectPanel.setSelectedIndex(entryIndex);
            editor.updateHandler.onAction();
            editor.objectTool.setSelected(true);
            return;
         }
         case 1: {
            ((OptionsDialog)target).onButtonPressed(index);
            return;
         }
         case 2: {
            GameController session = ((StatePlay)((TaskDispatcher)target).owner).session;
            InputQueue queue = session.tracker;
            Actor actor = session.getSettings();
            queue.getClass();
            SetModeAction action = new SetModeAction();
            // With no current actor, the action is submitted with a null player.
            action.player = actor != null ? actor.def.id : null;
            action.mode = index;
            queue.submitInput(action);
            return;
         }
         case 3: {
            SwapHost host = ((BuildingListPanel)target).host;
            RallyController rally = host.getEntry(index).rally;
            // Only a rally that holds at least one piece is acted on; an empty one makes the click
            // do nothing.
            if (rally.capacity > 0) {
               StatePlay state = host.host;
               Piece piece = rally.getRallyAt(0);
               // The panel entry is cleared and the selection is replaced by the rally's first
               // piece alone, before its voice line plays.
               host.setEntry(null);
               state.getSettings().selectionState.selection.clearSelectionSet();
               state.getSettings().selectionState.selection.selectUnit(piece, true);
               // On the phone layout the new selection is applied at once, but only if selecting
               // the piece actually left something selected.
               if (MapView.isPhoneLayout() && state.getSettings().selectionState.selection.hasSelection()) {
                  state.getSettings().applySelection();
               }

               FxModel part = state.session.network.findPieceFormByRef(piece);
               FxModel.playVoice(state.session, piece, part.selectVoice, part.moveVoice);
            }
            return;
         }
         case 4: {
            ((SpeedPanel)target).setGameSpeed(index);
            return;
         }
         default: {
            IndexedClickListener listener = (IndexedClickListener)((ActionWidget)target).listener;
            // A widget with no listener ignores the click.
            if (listener != null) {
               listener.onIndexClick(index);
            }

         }
      }
   }
}
