/*
 * Reacts to a toggle being switched off by opening a window chosen by mode. Modes 0 and 1 fetch a
 * shared view from Icons.DEFAULT, bind it to the owner's controller, and hide its header controls.
 * They then clear its list, show a placeholder in place of the list, and start several network
 * loads on one AsyncLoader. A task given every result holder is registered to run when the loads
 * are done, and the view is drawn centred right away, before any data arrives. Any other mode
 * hands the controller to ScreenLauncher.
 */
package app.calendar;

import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.ui13.GameBase;
import app.boot.StoreTask;
import app.client.ClientTask;
import app.ui8.StateListenerAdapter;
import app.daemon.ComponentProvider;
import icons.Icons;
import app.network.NetworkManager;
import app.screens.ScreenLauncher;
import app.ui.state.Visibility;
import widget.AbstractContainer;

/**
 * Opens the schedule screen (mode 0), the matchmaker page (mode 1) or
 * the launcher screen (other modes).
 */
public final class ScheduleTask extends StateListenerAdapter
{
   @Override
   public void onToggleOff()
   {
      switch(this.mode)
      {
      case 0:
         {
            // The same client instance goes to both the screen and its store so rows created later
            // use it.
            final ComponentProvider stats = this.owner.controller;
            final ScheduleScreen view = (ScheduleScreen) Icons.DEFAULT
                  .get(ScheduleScreen.COMPARATOR);
            view.colorScheme = stats;
            {
               // The toolbar stays hidden while the loads run.
               view.toolbar.setVisibility(Visibility.INVISIBLE_GONE);
               // reset contents
               {
                  // The store behind the list adapter is cleared so rows from an earlier opening
                  // do not remain.
                  final ScheduleStore list = (ScheduleStore) view.listAdapter.target;
                  list.colorScheme = stats;
                  list.refreshQueue.removeAllChildren();
               }
               // update contents
               {
                  // The scrolling list is taken out and the text row is added only if absent, so
                  // repeated openings do not add it twice.
                  view.addButtonBar.remove(
                        view.listView);
                  if(!view.addButtonBar.contains(view.addEventRow))
                  {
                     view.addButtonBar.addChild(view.addEventRow, true);
                  }
                  {
                     // start the loads, then build the view once all are done
                     final ValueHolder ratingData = new ValueHolder(null);
                     final ValueHolder reminders = new ValueHolder(null);
                     final ValueHolder eventData = new ValueHolder(null);
                     final ValueHolder login = new ValueHolder(null);
                     // One loader collects all four results. Each newDecodedLoad fills its own
                     // holder, and the holders start as null.
                     final AsyncLoader cmd = AsyncLoader.create();
                     ((NetworkManager) stats.contextProvider)
                           .taskRunner.settingsStore.query(
                                 cmd.newDecodedLoad(ratingData), 0, Long.MAX_VALUE, false);
                     ((NetworkManager) stats.contextProvider)
                           .taskRunner.ratingsStore.query(
                                 cmd.newDecodedLoad(reminders), 0, Long.MAX_VALUE, true);
                     ((NetworkManager) stats.contextProvider)
                           .telemetry.scheduleTask(
                                 cmd.newDecodedLoad(eventData));
                     ((NetworkManager)stats.contextProvider)
                        .relayManager.executor.query(
                              cmd.newDecodedLoad(login), 0, Long.MAX_VALUE, true);
                     // Registered after all four loads are created, so ClientTask receives every
                     // holder to build the view from.
                     cmd.setCallDone(new ClientTask(view, stats, login,
                           eventData, reminders, ratingData,
                           1));
                  }
               }
               final AbstractContainer screen = GameBase.screen;
               // Drawn immediately. drawTo ignores the centre coordinates and centres the popup
               // itself.
               view.drawTo(screen, screen.width/2, screen.height/2);
               break;
            }
         }

      case 1:
         {
            // Mode 1 repeats the mode-0 steps for the matchmaker page, with three loads instead of
            // four.
            final ComponentProvider stats = this.owner.controller;
            final MatchmakerPage view = (MatchmakerPage) Icons.DEFAULT
                  .get(MatchmakerPage.TYPE_ID);
            view.background = stats;
            {
               view.gameListHeader.setVisibility(Visibility.INVISIBLE_GONE);
               // reset contents
               {
                  // The game setup list is cleared for the same reason as the schedule store in
                  // mode 0.
                  final GameSetupListPage list = (GameSetupListPage) view.gameSetupView.target;
                  list.background = stats;
                  list.layout.removeAllChildren();
               }
               // update contents
               {
                  // The game picker is removed and the matchmaker view is added once, with the
                  // same duplicate check as mode 0.
                  view.gameList.remove(
                        view.gamePicker);
                  if(!view.gameList.contains(view.matchmakerView))
                  {
                     view.gameList.addChild(view.matchmakerView, true);
                  }
                  {
                     // start the loads, then build the view once all are done
                     final ValueHolder infoData = new ValueHolder(null);
                     final ValueHolder reminders = new ValueHolder(null);
                     final ValueHolder login = new ValueHolder(null);
                     final AsyncLoader cmd = AsyncLoader.create();
                     ((NetworkManager) stats.contextProvider)
                           .taskRunner.infoStore.query(
                                 cmd.newDecodedLoad(infoData), 0, Long.MAX_VALUE, false);
                     ((NetworkManager) stats.contextProvider)
                           .taskRunner.ratingsStore.query(
                                 cmd.newDecodedLoad(reminders), 0, Long.MAX_VALUE, true);
                     ((NetworkManager)stats.contextProvider)
                        .telemetry.scheduleTask(
                              cmd.newDecodedLoad(login));
                     // StoreTask gets the three holders after all loads are registered.
                     cmd.setCallDone(new StoreTask(view, stats, login,
                           reminders, infoData, 4));
                  }
               }
               final AbstractContainer screen = GameBase.screen;
               view.drawTo(screen, screen.width/2, screen.height/2);
               break;
            }
         }

      default:
         // Every mode other than 0 and 1, negative ones included, opens the launcher with the
         // owner's controller.
         ScreenLauncher.open(this.owner.controller);
         break;
      }
   }

   public ScheduleTask(final PoolScreen data, final int mode)
   {
      // Fields are set before super so both are final and available as soon as construction
      // begins.
      this.mode = mode;
      this.owner = data;
      super();
   }

   /**
    * Selects what to open.
    */
   public final int mode;

   /**
    * Payload target.
    */
   public final PoolScreen owner;
}
