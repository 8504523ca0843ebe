/*
 * Reacts to the map editor's tool and selector widgets; `kind` picks the response, and every kind
 * works on the owning `MapEditor`. Some kinds select a tool, some rerun the object panel's
 * listener when a tool is off, and kind 3 also copies the chosen faction's actor into a scenario
 * session. The default kind starts placing the selected object with its angle and faction, then
 * shows the angle menu only for pieces with an enabled effect and the amounts menu only for
 * stackable models with amounts.
 */
package app.editor2;

import actor.Actor;
import app.editor7.MapValidatedBundle;
import app.game.model.FxModel;
import app.server.GameKind;
import app.boot.StateEdit;
import app.model5.Model;
import ui.widget.ViewGroup;
import app.ui.state.Visibility;
import app.menu2.ActionCallback;
import game.mission.World;

/**
 * Serves both callback interfaces, so one instance can be hooked to buttons and to lists.
 */
public final class StateUpdater implements ActionCallback, app.ui8.Callback {
   public final int kind;
   public final MapEditor owner;

   public StateUpdater(MapEditor owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /** Lists and pickers tell their listener by this name; the action is the same. */
   @Override
   public void onChange() {
      this.onAction();
   }

   /**
    * Kind 4 has no case of its own and takes the default path.
    */
   @Override
   public void onAction() {
      Actor actor = null;
      MapEditor editor = this.owner;
      int visibleFlag = 1;

      switch(this.kind) {
      // Selecting the object tool is followed by the editor's update handler, so placement
      // refreshes with the tool already on.
      case 0:
         editor.objectTool.setSelected(true);
         editor.updateHandler.onAction();
         return;
      // Kinds 1 and 2 refresh the object panel only while their tool is off.
      case 1:
         if (!editor.angleTool.flag) {
            editor.objectPanel.stateListener.onAction();
         }

         return;
      case 2:
         if (!editor.amountsTool.flag) {
            editor.objectPanel.stateListener.onAction();
         }

         return;
      case 3: {
         if (!editor.factionsTool.flag && !editor.setupTool.flag) {
            editor.objectPanel.stateListener.onAction();
         }

         // Only a session whose choice type is `SCENARIO` gets a selected unit; the choice type
         // and index are written back unchanged with the unit.
         GameKind current = editor.getPalette().choiceType;
         GameKind scenario = GameKind.SCENARIO;
         if (current == scenario) {
            World world = editor.getPalette().getGameData();
            int index = editor.factionSelector.selectedIndex;
            // Faction entry 0 means no actor; entry i picks actor (i-1) mod the count, so with 3
            // actors entry 5 picks actor 1.
            Actor chosen = index > 0 ? world.getActor((index - 1) % world.actorCount()) : actor;
            MapValidatedBundle session = editor.getPalette();
            int slot = editor.getPalette().choiceIndex;
            session.choiceType = scenario;
            session.choiceIndex = slot;
            session.selectedUnit = chosen;
         }

         return;
      }
      case 5:
         editor.tileTool.setSelected(true);
         return;
      default: {
         World world = editor.getPalette().getGameData();
         if (world != null) {
            int index = editor.objectPanel.selectedIndex;
            // A negative index means no object is selected, and nothing changes.
            if (index >= 0) {
               // The selected model is read from `undoStack` at the object panel's index.
               Model model = (Model)editor.undoStack.get(index);
               if (editor.objectTool.flag) {
                  // Each angle step is 5, so index 3 gives 15.
                  int angle = editor.angleSelector.selectedIndex * 5;
                  // The index is wrapped by the actor count and then clamped to the last actor, as
                  // a second bound.
                  if (editor.factionSelector.selectedIndex >= 1 && world.actorCount() > 0) {
                     int actorIndex = (editor.factionSelector.selectedIndex - 1) % world.actorCount();
                     int lastIndex = world.actorCount() - 1;
                     actor = world.getActor(actorIndex > lastIndex ? lastIndex : actorIndex);
                  }

                  ((StateEdit)editor.delegate).ui.mapView.beginSelection(model, actor, angle);
               }

               FxModel effects = editor.getPalette().map.mapState.findPieceFormByModel(model);
               ViewGroup row = editor.angleMenu;
               Visibility visibility;
               // The angle menu is shown when any effect in the start, active, end or extra lists
               // is enabled; null lists are skipped, and the first enabled effect ends the search.
               decide: {
                  found: {
                     if (effects.startEffects != null) {
                        for(int i = 0; i < effects.startEffects.length; ++i) {
                           if (effects.startEffects[i].isEnabled()) {
                              break found;
                           }
                        }
                     }

                     if (effects.activeEffects != null) {
                        for(int i = 0; i < effects.activeEffects.length; ++i) {
                           if (effects.activeEffects[i].isEnabled()) {
                              break found;
                           }
                        }
                     }

                     if (effects.endEffects != null) {
                        for(int i = 0; i < effects.endEffects.length; ++i) {
                           if (effects.endEffects[i].isEnabled()) {
                              break found;
                           }
                        }
                     }

                     if (effects.extraEffects != null) {
                        for(int i = 0; i < effects.extraEffects.length; ++i) {
                           if (effects.extraEffects[i].isEnabled()) {
                              break found;
                           }
                        }
                     }

                     // Reached only when no effect list has an enabled entry.
                     visibility = Visibility.INVISIBLE_GONE;
                     break decide;
                  }

                  visibility = Visibility.VISIBLE;
               }

               row.setVisibility(visibility);
               // Amounts are offered only when the model has amounts, its stats are stackable and
               // its spawn rule is not fixed; any of these failing hides the menu.
               int showAmounts = !model.hasAmounts || !model.stats.stackable || model.spawn.rule.isFixed() ? 0 : visibleFlag;
               editor.amountsMenu.setVisibility(showAmounts != 0 ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            }
         }

         return;
      }
      }
   }
}
