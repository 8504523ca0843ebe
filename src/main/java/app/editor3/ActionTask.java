/*
 * Runs selection and tutorial actions when a toggle is switched off, with the kind field choosing
 * the branch. Kind 0 selects one unit from the group of the first selected unit. Kind 1 selects a
 * whole stored troop list. Any other kind runs a menu's animations and may start the tutorial.
 * Both selection branches replace the current selection, then on phone layout switch to target
 * mode if the new selection holds a repairable, flagged-self or movable-producer unit.
 */
package app.editor3;

import app.boot.StatePlay;
import app.ui8.StateListenerAdapter;
import app.editor6.DialogLauncher;
import callbacks.CallbackDispatcher;
import app.map.MapView;
import app.menu2.DropdownMenu;
import app.model5.Piece;
import scheduling.ChannelTable;
import scheduling.SchedulerHolder;
import app.tutorial.TutorialDiagram;

public final class ActionTask extends StateListenerAdapter {
  public final int kind;
  public final Object owner;
  /**
   * Holds a MapView for kind 0, an EventHandler for kind 1 and a DropdownMenu for any other kind;
   * onToggleOff casts it to match.
   */
  public final Object game;
  /**
   * Means the group position for kind 0 and the troop list slot for kind 1; for other kinds only 0
   * starts the tutorial.
   */
  public final int index;

  public ActionTask(final int index_, final Object owner_, final int type_, final Object arg_) {
    kind = type_;
    owner = owner_;
    game = arg_;
    index = index_;
  }

  @Override
  public final void onToggleOff() {
    switch (kind) {
      case 0: {
        final var unit = ((MapView)game).selectionState.selection.getFirstUnit();
        if (unit != null && unit.active) {
          // The first unit must exist and be active, and its group must have a unit at index;
          // otherwise the selection is left untouched.
          final var tmpUnit = unit.group.findAt(index);
          if (tmpUnit != null) {
            // Clearing before selecting makes the result exactly this one unit.
            final var mapView = ((CellState)((InputQueueActions)owner).context.second).handler;
            ((StatePlay)mapView.delegate).getSettings().selectionState.selection.clearSelectionSet();
            ((StatePlay)mapView.delegate).getSettings().selectionState.selection.selectUnit(tmpUnit, true);
            if (MapView.isPhoneLayout() &&
                (((StatePlay)mapView.delegate)
                     .getSettings()
                     .selectionState.selection.hasRepairableUnit() ||
                 ((StatePlay)mapView.delegate)
                     .getSettings()
                     .selectionState.selection.hasFlaggedSelfUnit() ||
                 ((StatePlay)mapView.delegate)
                     .getSettings()
                     .selectionState.selection.hasMovableProducer())) {
              ((StatePlay)mapView.delegate).getSettings().setTargetMode();
            }
          }
        }
        break;
      }
      case 1: {
        final var arr = ((TroopHostPanel)owner)
                            .troopLists[index];
        final var mapView =
            ((CellState)((EventHandler)((EventHandler)game).target).target).handler;
        ((StatePlay)mapView.delegate).getSettings().selectionState.selection.clearSelectionSet();
        // Adds every piece of the list; an empty list leaves the selection empty, since it was
        // just cleared.
        for (int i = 0; i < arr.size; ++i) {
          ((StatePlay)mapView.delegate)
              .getSettings()
              .selectionState.selection.selectUnit(
                  (Piece)arr.get(i), true);
        }
        if (MapView.isPhoneLayout() &&
            (((StatePlay)mapView.delegate)
                 .getSettings()
                 .selectionState.selection.hasRepairableUnit() ||
             ((StatePlay)mapView.delegate)
                 .getSettings()
                 .selectionState.selection.hasFlaggedSelfUnit() ||
             ((StatePlay)mapView.delegate)
                 .getSettings()
                 .selectionState.selection.hasMovableProducer())) {
          ((StatePlay)mapView.delegate).getSettings().setTargetMode();
        }
        break;
      }
      default: {
        ((DropdownMenu)game).runAnimations();
        final var tutorial =
            (CallbackDispatcher)((DialogLauncher)((TutorialDiagram)owner).bounds
                            .content).callback;
        if (tutorial != null) {
          // Only index 0 starts the tutorial, and only when the dialog has a callback. If a
          // scheduler table exists, its current tier is first stored as the active channel, then
          // the tutorial starts at tier one.
          if (index == 0) {
            final var table = SchedulerHolder.queue.table;
            if (table != null) {
              SchedulerHolder.activeChannel = table.currentTier;
            }
            StatePlay.startTutorial(ChannelTable.TIER_ONE);
          }
        }
        break;
      }
    }
  }

  /**
   * Always builds kind 0, taking its arguments in a different order from the general constructor.
   */
  public ActionTask(final MapView game, final int index, final InputQueueActions owner) {
    kind = 0;
    this.game = game;
    this.index = index;
    this.owner = owner;
  }
}
