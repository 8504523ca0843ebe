/*
 * Runs one of several UI actions, chosen by the actionId fixed at construction, against the target
 * object. Each case casts target to the type that id expects, so an id must be paired with a
 * matching target or the cast throws ClassCastException. invoke runs the same switch as
 * onToggleOff, so one instance works both as a state listener and as a plain callback. The entry
 * field matters only to id 5: a non-null entry turns the action into opening that map in the
 * editor instead of calling the details screen's callback.
 */
package app.profile2;

import app.account.UserId;
import app.awards.ScreenController;
import app.bundles.ui.CampaignScreen;
import app.bundles.ui.MapDetailsScreen;
import app.bundles.ui.MapDownloadScreen;
import app.callbacks.ScreenLauncher;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor6.Callback;
import app.editor6.StyledPanel;
import app.editor6.TaskCallbackHandler;
import app.screen.DashboardScreen;
import app.serverlist.PromptDialog;
import app.serverlist.TransferPanel;
import app.session.GameCallback;
import app.timecontrol.TimeClass;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.StateListenerAdapter;
import app.ui11.PageFactory;
import app.ui12.JoinStatus;
import app.ui12.PlayerListScreen;
import app.ui13.GameBase;

/** Listener whose action is chosen by actionId and applied to the target. */
public final class ActionTask extends StateListenerAdapter implements app.ui3.Callback {
  /**
   * Selects the switch case in onToggleOff. Ids 0 to 12 each have their own case, and every other
   * value runs the default branch.
   */
  public final int actionId;
  public final Object target;

  /** The map entry that the download screen's edit button (kind 5 with an entry) opens. */
  public final packs.PackEntry entry;

  /**
   * Used for every action except the map-edit one. Entry stays null, so id 5 built this way falls
   * back to the details screen's callback.
   */
  public ActionTask(Object profile, int i) {
    this(profile, null, i);
  }

  public ActionTask(Object profile, packs.PackEntry entry, int i) {
    this.actionId = i;
    this.target = profile;
    this.entry = entry;
  }

  /** The action of the download screen's edit button (a quad panel's button). */
  @Override public final void invoke() {
    onToggleOff();
  }

  @Override public final void onToggleOff() {
    Object self = this.target;
    switch (this.actionId) {
      case 0:
        // Id 0 expects a ListedUsersDialog, whose list button installs this task with id 0. The
        // null check guards only the listener itself, so usersEntry and its target must already be
        // set.
        ReportListener listener = (ReportListener) ((ListedUsersDialog) self).usersEntry.target.callback;
        if (listener != null) {
          listener.onClose();
        }
        return;
      case 1:
        ProfileBinder p = (ProfileBinder) ((ActionListener) self).target;
        ProfileConsumer consumer = p.listener;
        if (consumer != null) {
          // The binder's profile is read when the action runs, not when the task is built, so the
          // consumer gets the profile current at that moment.
          consumer.accept(p.getProfile());
        }
        return;
      case 2:
        // Id 26 with this task becomes the page's callback below, after the join is started.
        ActionListener callback = new ActionListener(this, 26);
        UserMenuScreen menu = (UserMenuScreen) self;
        ComponentProvider context = menu.context;
        JoinStatus joinStatus = JoinStatus.JOINED;
        TimeClass timeUnit = TimeClass.LIVE_FLASH;
        UserId user = menu.targetUser;
        PageFactory pageFactory = new PageFactory(8);
        ((PlayerListScreen) pageFactory.content).listener.joinRoom(context, joinStatus, user, false, true);
        pageFactory.callback = callback;
        GameBase.screenStack.handlePress(pageFactory);
        return;
      case 3:
        GameBase.bindButton((Button) self);
        return;
      case 4:
        TaskCallbackHandler taskCallbackHandler = (TaskCallbackHandler) ((ScreenController) ((StyledPanel) self).callbackHandler.target).callback;
        if (taskCallbackHandler != null) {
          taskCallbackHandler.run();
        }
        return;
      case 5:
        // With an entry, target is never read. Without one, target must be a MapDetailsScreen.
        if (this.entry != null) {
          // The edit button of a pending map: every screen closes and the editor opens the map.
          app.screens.ScreenLauncher.closeAll();
          // Every screen is closed either way, but the editor is opened only when a game is
          // registered. With no game, nothing loads.
          if (app.state.GameRegistry.game != null) {
            new app.boot.StateEdit(new app.tasks2.MainMenu(5), true).loadMap(this.entry.file);
          }
          return;
        }
        MapDetailsScreen details = (MapDetailsScreen) self;
        details.actionCallback.onAction();
        return;
      case 6:
        MapDownloadScreen downloadScreen = (MapDownloadScreen) self;
        // Uses the screen's own pendingRequest as it stands when the action runs.
        MapDownloadScreen.ensureMemoryAndLoad(downloadScreen, downloadScreen.pendingRequest);
        return;
      case 7:
        CampaignScreen campaignScreen = (CampaignScreen) self;
        Diagnostics.handleMapSelection(
            campaignScreen.profile,
            campaignScreen.campaign.pack.owner,
            new TaskCallbackHandler(this, 23));
        return;
      case 8:
        TransferPanel panel = (TransferPanel) self;
        // Both the menu and its backing asset list are cleared before hiding, so the panel holds
        // no assets afterwards.
        panel.assetMenu.clearAll();
        panel.assets.clear();
        panel.hide();
        return;
      // Ids 9 and 11 run the same steps: clear the text input, then hide the dialog.
      case 9:
        ((ImageButton) ((PromptDialog) self).input).setText("");
        ((PromptDialog) self).hide();
        return;
      case 10:
        // Id 10 expects the dialog's input to be a ListMenu rather than a text input, and it also
        // clears the dialog's pending list before hiding.
        ListMenu dialogMenu = (ListMenu) ((PromptDialog) self).input;
        dialogMenu.clearAll();
        ((ObjectList) ((PromptDialog) self).pending).clear();
        ((PromptDialog) self).hide();
        return;
      case 11:
        ((ImageButton) ((PromptDialog) self).input).setText("");
        ((PromptDialog) self).hide();
        return;
      case 12:
        DashboardScreen screen = (DashboardScreen) self;
        screen.listener.onAction();
        return;
      default:
        // Any unlisted actionId ends up here, so target must be a ScreenLauncher for those ids.
        ScreenLauncher launcher = (ScreenLauncher) self;
        launcher.closeWindow();
        GameCallback gameCallback = (GameCallback) launcher.callback;
        if (gameCallback != null) {
          // The game stops only when the launcher has a callback. The window is closed in both
          // cases.
          gameCallback.game.running = false;
        }
        return;
    }
  }
}
