/*
 * Dispatches the success and failure outcomes of many unrelated asynchronous requests through one
 * callback class. The integer kind is fixed at construction and picks the branch in both onFailure
 * and execute, and target and owner are cast to whatever types that branch expects. Most failure
 * branches hide a loading label held in target and show an error dialog. Success branches update
 * screens, settings or inventory, or deliver loaded audio. Kind 1 reaches refreshRooms from the
 * failure path, and kind 28 and unlisted kinds reach execute, so a single instance can run more
 * than one of these methods.
 */
package app.cache.locale;

import android.content.Context;

import app.account.Account;
import app.account.UserId;
import app.account.UserType;

import app.admin.CallbackHub;

import app.alerts.NotificationSupport;

import app.android.GdxApplication;
import app.android.ImageLoadCallback;
import app.android.MusicHandle;
import app.android.SoundHandle;

import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;

import app.atlas.ForwardingRegion;

import sound.SoundClip;

import app.avatar.TaskCallback;

import app.avatar2.ProfileUpdateTask;
import app.avatar2.ResultHandler;
import app.avatar2.DaemonStarter;

import app.awards.AddAwardScreen;
import app.awards.AdjustAwardsScreen;
import app.awards.GameTask;
import app.awards.ValueRef;

import app.achievements.AchievementData;

import app.backend.BackendRegistry;

import app.backend2.AppFile;

import app.boot.AppServices;

import app.callback.ActionTask;

import app.host.ScreenHost;
import app.callbacks.ScreenLauncher;
import widget.Element;

import app.calendar.DeferredAction;
import app.calendar.TaskHolder;

import app.client.Client;
import app.client.ClientBase;
import app.client.GameSettings;

import app.codec3.MilestoneLink;

import app.codec5.Play;
import app.codec5.PlayKey;
import app.codec5.ReplayKey;

import app.collect.Buffer;
import app.ids.Pair;

import app.callback4.CallbackHandler;
import app.config.ConfigReport;

import app.ranking2.RankingKey;

import app.crash.Diagnostics;

import app.daemon.ComponentProvider;

import app.editor.AbstractFontRenderer;

import app.editor2.ActionHandler;
import app.editor2.UiActionTask;

import app.task.FailureHandler;

import app.gameui.Label;

import icons.Icons;
import icons.ViewBase;

import app.inventory.InventoryListener;

import app.ids.EntryStore;
import app.collect.ObjectList;

import media.discovery.RoomController;

import app.menu2.ActionWidget;

import app.asset.Holder;

import music.MusicPlayer;

import app.network.NetworkManager;

import app.notify.PollingTask;

import app.ui11.PageFactory;


import pool.PoolFetcher;

import app.profile.ProfileListener;
import app.profile.ProfileModel;
import app.profile.ProfilePage;
import app.profile.ProfileView;
import app.action2.PurchaseAction;

import app.profile2.ActionListener;
import app.profile2.ClanActionHandler;
import app.profile2.ClanInviteAction;
import app.profile2.ClanMembershipScreen;
import app.profile2.ListedUsersDialog;
import app.profile2.GroupActionTask;
import app.profile2.GroupPanel;
import app.profile2.MenuLink;
import app.profile2.SimpleScreen;
import app.profile2.UserActionCallback;
import app.profile2.UserActionConfirmDialog;
import app.profile2.UserBar;
import app.profile2.UserMenuScreen;
import app.profile2.ViewCallback;

import app.room.AdminPanel;
import app.room.RoomInfoView;
import app.room.RoomRef;
import app.room.RoomRemover;

import app.rounds.PanelSwitch;

import batch.Handler;
import app.runtime.Platform;
import app.async.ResultCallback;


import callbacks.ActionCallback;
import app.task.LoadRelay;
import app.task.TaskState;

import app.tasks.CallbackTask;

import app.async.Completion;
import app.tasks2.DispatchTask;

import app.time.DateTime;

import app.timecontrol.TimeClass;

import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;

import app.ui12.GameRoundView;
import app.ui12.GamesListLoadCallback;
import app.ui12.JoinGameAction;
import app.ui12.LiveFlashUpdater;
import app.ui12.RoundScreen;
import app.ui12.GamesListScreen;
import app.ui12.StartGameAction;

import app.ui13.GameBase;
import async.MainThread;

import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.ModelHolder;
import app.ui2.NotificationPrompt;
import app.ui2.PeerLevel;
import app.ui2.ConfigEditorListener;
import app.ui2.UserSidebarController;

import app.text.TextUtils;

import app.view4.JoinStage;
import app.view4.RoomRegistry;

import app.vfs.VfsFile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import game.assets.AssetBank;
import game.assets.BankHolder;
import game.assets.Bank;

/**
 * Handles the success and failure results of many different requests; the kind selects the handling.
 */
public final class FailureCallback extends app.async.Callback {
    /**
     * Object the branch acts on: a loading Label in most kinds, or a loaded value (bank, file,
     * registry, ValueHolder array) in others. In kind 28 and the default of execute it is the
     * Exception to forward.
     */
    public final Object target;
    /**
     * Selects the branch in onFailure and execute; it is set once, so each instance handles
     * exactly one kind of request.
     */
    public final int kind;
    /**
     * Context object that the branch reaches into for screens, dialogs or callbacks; its expected
     * type differs per kind, and a mismatch shows up only as a ClassCastException when the branch
     * runs.
     */
    public final Object owner;

    /**
     * General constructor: the caller chooses the kind and must pass a target and owner of the
     * types that kind's branches cast to, in both onFailure and execute.
     */
    public FailureCallback(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Fixes kind 5. On success the bank in target is installed into the default bank holder and
     * the ActionCallback owner is completed; on failure that owner is failed with the exception.
     */
    public FailureCallback(AssetBank target, ActionCallback owner) {
        this.kind = 5;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception ex) {
        // Each case ends in break, so exactly one handling runs per call; a kind with no case
        // falls into default, which logs and then runs execute.
        switch (this.kind) {
            // Kind 0 forwards the error unchanged to the ResultCallback held in target, with no
            // logging or dialog of its own.
            case 0:
                ((ResultCallback) this.target).fail(ex);
                break;
            case 1:
                // Kind 1 logs and still calls refreshRooms, which casts target to a ValueHolder
                // array and owner to a CallbackTask, so those types are required here too.
                Diagnostics.logSevere("Error loading all room managers.", ex);
                refreshRooms();
                break;
            case 2:
                ((Label) this.target).hideLoading();
                // The follow-up argument of showErrorDialog is null, so the dialog only reports
                // the error; kind 14 is the one label branch that passes an action instead.
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 3:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 4:
                ((AddAwardScreen) this.owner).dialog.hide();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 5:
                ((ActionCallback) this.owner).fail(ex);
                break;
            case 6:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 7:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 8:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 9:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 10:
                // Kind 10 stamps lastFlash on failure just as its success branch does, so the
                // updater's timestamp moves forward whether or not the load succeeded.
                Diagnostics.logTraceException("Error loading updated joinable games list.", ex);
                ((LiveFlashUpdater) ((app.callback4.ResultCallback) this.owner).owner).lastFlash = DateTime.currentMillis();
                break;
            case 11: {
                GamesListLoadCallback gamesLoadCallback = (GamesListLoadCallback) this.owner;
                // The existing rows are cleared first so the error text replaces the list instead
                // of appearing below stale entries.
                gamesLoadCallback.owner.view.rows.removeAllChildren();
                Diagnostics.logTraceException("Error loading games list.", ex);
                gamesLoadCallback.owner.view.rows.addChild(GameBase.createText(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
                break;
            }
            case 12:
                // Kind 12 only logs; no dialog is shown and nothing further is scheduled from this
                // branch.
                Diagnostics.logSevere("Inventory: Error applying pending purchase.", ex);
                break;
            case 13:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 14:
                ((Label) this.target).hideLoading();
                // The DeferredAction built from this callback with code 7 is handed to the error
                // dialog, unlike every other label branch, which passes null.
                AbstractFontRenderer.showErrorDialog(ex, new DeferredAction(this, 7));
                break;
            case 15: {
                ImageLoadCallback callback3 = (ImageLoadCallback) this.owner;
                callback3.callback.onError(ex);
                // The load slot is released after the error is reported, matching the success
                // branches of kinds 15 and 16, so each attempt frees its slot whichever way it
                // ends.
                GdxApplication.releaseLoadSlot(callback3.owner);
                break;
            }
            case 16: {
                // Kind 16 is handled exactly like kind 15; the two differ only in their success
                // branches (Sound versus Music).
                ImageLoadCallback callback2 = (ImageLoadCallback) this.owner;
                callback2.callback.onError(ex);
                GdxApplication.releaseLoadSlot(callback2.owner);
                break;
            }
            case 17:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 18:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 19:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 20:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 21:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 22:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 23:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 24:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 25:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 26:
                ((Label) this.target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;
            case 27:
                ((ForwardingRegion) this.target).release();
                ((Label) ((DispatchTask) ((ActionTask) this.owner).payload).target).hideLoading();
                AbstractFontRenderer.showErrorDialog(ex, null);
                break;

            case 28:
                // Kind 28 logs and then calls execute, whose kind-28 branch casts target to
                // Exception and passes it to the FailureHandler's callback; the ex received here
                // is only logged.
                Diagnostics.logSevere("Error obtaining latest data.", ex);
                execute();
                break;
            default:
                // Same as kind 28, but execute's default passes target as an Exception to the
                // UserActionCallback of a LoadRelay owner.
                Diagnostics.logSevere("Error obtaining latest data.", ex);
                execute();
        }
    }

    @Override
    public final void execute() {
        // The handler is used only by kind 7, which registers it as a listener on the joined
        // session.
        Handler mainHandler = Platform.instance;
        Object target = this.target;
        // Loop counter, used only by kind 4's binding loop.
        int i = 0;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                ((Clock) owner).schedule(new ActionCallback((Object) this, 22));
                break;
            case 1:
                refreshRooms();
                break;
            case 2: {
                ((Label) target).hideLoading();
                // Kind 2: after a room is removed, the admin menu is refreshed and a success
                // message shows. If the launcher has a handler and a room entry is selected, that
                // entry's listener is fired again with the entry's own room request.
                RoomRemover removerRoute = (RoomRemover) owner;
                ((AdminPanel) removerRoute.action.owner).menu.refreshState();
                AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("RoomRemoved[i18n]: Room Removed"), GameBase.translate("RoomRemovedETC[i18n]: Room was successfully removed."));
                CallbackHandler removeHandler = (CallbackHandler) ((ScreenLauncher) ((AdminPanel) removerRoute.action.owner).model.value).callback;
                // Both null checks let the success message stand even when no handler exists or no
                // entry is selected.
                if (removeHandler != null) {
                    RoomInfoView entry = (RoomInfoView) ((Holder) ((RoomRef) ((TaskHolder) removeHandler.target).first).state.value).value;
                    if (entry != null) {
                        entry.listener.onRoomSelected(entry.room.roomRequest);
                    }
                }
                break;
            }
            case 3: {
                ((Label) target).hideLoading();
                // Kind 3: owner is a TaskState whose task is the AdjustAwardsScreen. The user menu
                // reloads only when both the menu link and the listener in the chain are present,
                // while the notice and the dialog close happen in every case.
                AdjustAwardsScreen editAward = (AdjustAwardsScreen) ((TaskState) owner).task;
                MenuLink userMenuLink = (MenuLink) ((PageFactory) editAward.handler.target).callback;
                if (userMenuLink != null) {
                    // The link's view is the admin task's callback; its screen keeps the page factory of the user menu.
                    ActionListener menu = (ActionListener) ((PageFactory) ((app.profile2.LoadTask) ((ViewCallback) userMenuLink.view).target).screen.listener.factory).callback;
                    if (menu != null) {
                        ((UserMenuScreen) ((UiActionTask) menu.target).context).reload();
                    }
                }
                editAward.root.getNotifier().showSuccess(GameBase.translate("AwardAdjusted[i18n]: Award Adjusted"));
                editAward.dialog.close();
                break;
            }
            case 4: {
                AddAwardScreen addAward = (AddAwardScreen) owner;
                // The status item is swapped for the scroller; the contains check keeps the
                // scroller from being added twice if this branch runs again.
                addAward.outerBox.removeChild(addAward.statusItem);
                if (!addAward.outerBox.contains(addAward.scroller)) {
                    addAward.outerBox.addChild(addAward.scroller, true);
                }
                // Each AchievementData in the loaded store is bound in order; an empty buffer
                // skips the loop and leaves the list view untouched.
                while (i < ((EntryStore) ((ValueHolder) target).value).buffer.size) {
                    addAward.listView.bindLanguages((AchievementData) ((EntryStore) ((ValueHolder) target).value).buffer.get(i));
                    ++i;
                }
                break;
            }
            case 5: {
                // Kind 5: if the default bank already has a parent, the new bank's content is
                // copied into it. Otherwise the new bank becomes the parent and, when not null, is
                // run and then cancelled through that parent reference.
                Bank bankHolder = BankHolder.defaultBank;
                AssetBank currentBank = bankHolder.parent;
                AssetBank finalBank = (AssetBank) target;
                if (currentBank != null) {
                    currentBank.copyFrom(finalBank, true);
                } else {
                    bankHolder.parent = finalBank;
                    if (finalBank != null) {
                        finalBank.run();
                        bankHolder.parent.cancel();
                    }
                }
                ((ActionCallback) owner).complete();
                break;
            }
            case 6:
                ((Label) target).hideLoading();
                // Kind 6: a failed status produces a dialog reporting that the game was deleted
                // for lack of players; otherwise only a trace is logged.
                if (((StartGameAction) ((GameTask) owner).target).status.failed) {
                    AbstractFontRenderer.showMessageDialog(MessageType.FAILURE, GameBase.translate("ErrorEncountered[i18n]: Error Encountered"),
                            GameBase.translate("GameNotStartedButDeletedNotEnoughPlayersETC[i18n]: The game couldn't be started and has been deleted instead, because there were not enough players signed up for it."));
                } else {
                    Diagnostics.logTrace("Successfully started.");
                }
                break;
            case 7: {
                Diagnostics.logTrace("Successfully joined.");
                ((Label) target).hideLoading();
                BackendRegistry backendReg = (BackendRegistry) owner;
                ((JoinGameAction) backendReg.action).session.addListener(mainHandler);
                JoinGameAction joinAction = (JoinGameAction) backendReg.action;
                ((ClientBase) joinAction.context.clockProvider).inventory.refresh();
                CallbackHub callbackHub = new CallbackHub(25);
                UserId id = joinAction.session.login.getUserId();
                GameSettings settings = (GameSettings) joinAction.context.settingsProvider;
                Play play = joinAction.session.game;
                // Stays false unless notifications are available, the app is native and
                // startDaemon succeeds; then it reflects whether the alarm-based daemon is active.
                boolean isDaemonStarted = false;
                if (NotificationSupport.isAvailable()) {
                    app.platform.Platform platformApp = AppServices.getApp();
                    if (platformApp.isNative()) {
                        DaemonStarter daemon = platformApp.daemon;
                        if (daemon.startDaemon()) {
                            isDaemonStarted = ExecAndroidLibGDXDaemonViaAlarm.active((Context) daemon.context, (Class) daemon.owner);
                        }
                    }
                    // Only for games whose turn time is at least eight hours.
                    if (!isDaemonStarted && settings.notifyAsk && play.state.context.span >= 28800000L) {
                        // The prompt is offered only when no daemon runs and the settings still
                        // ask. It is wired to a ScreenLauncher with code 7 and a CachedDelegate
                        // with code 8, carries the user id and settings, and uses the hub created
                        // with code 25 as the launcher's callback.
                        ComponentFactory2 componentFactory = NotificationPrompt.FACTORY;
                        NotificationPrompt notificationPrompt = (NotificationPrompt) Icons.DEFAULT.create(componentFactory);
                        ScreenLauncher launcher2 = new ScreenLauncher(notificationPrompt, 7);
                        notificationPrompt.delegate = new CachedDelegate(launcher2, 8);
                        notificationPrompt.clan = id;
                        notificationPrompt.clanData = settings;
                        launcher2.callback = callbackHub;
                        // Opening the prompt is posted to the main thread rather than done inline
                        // on the callback's thread.
                        MainThread.get().post(() -> GameBase.root.handlePress(launcher2));
                    }
                }
                break;
            }
            case 8: {
                // Kind 8 marks the task runner's fetcher stale and refreshes the inventory after
                // hiding the label; no message is shown.
                Diagnostics.logTrace("Successfully dis-joined.");
                ((Label) target).hideLoading();
                GameTask gameTask = (GameTask) owner;
                // the disjoin's task holds the competition's dialog (GameEditorScreen), its game and scope
                ComponentProvider scope = ((app.ui12.GameEditorScreen) gameTask.target).owner;
                ((NetworkManager) scope.contextProvider).taskRunner.fetcher.markStale();
                ((ClientBase) scope.clockProvider).inventory.refresh();
                break;
            }
            case 9: {
                ((Label) target).hideLoading();
                // Kind 9 clears the round view's active flag, then makes one panel visible and
                // hides the other with INVISIBLE_GONE.
                PanelSwitch panelSwitch = (PanelSwitch) owner;
                ((GameRoundView) panelSwitch.view).state.active = false;
                ((Element) panelSwitch.shownPanel).setVisibility(Visibility.VISIBLE);
                ((Element) panelSwitch.hiddenPanel).setVisibility(Visibility.INVISIBLE_GONE);
                break;
            }
            case 10: {
                // Kind 10: the old row count is read before showGames, and that many rows are then
                // removed from the front. For example, with 3 old rows, showGames runs and
                // removeRow(0) is called 3 times, taking the first 3 rows in the table.
                app.callback4.ResultCallback report = (app.callback4.ResultCallback) owner;
                ((LiveFlashUpdater) report.owner).lastFlash = DateTime.currentMillis();
                LiveFlashUpdater flashUpdater = (LiveFlashUpdater) report.owner;
                RoundScreen roundScreen = flashUpdater.screen;
                int liveCount = roundScreen.gamesTable.rows.size;
                TimeClass liveFlash = TimeClass.LIVE_FLASH;
                TimeClass liveFlashMode = TimeClass.LIVE_FLASH;
                RoomRegistry registry = (RoomRegistry) target;
                roundScreen.showGames(flashUpdater.gameType, flashUpdater.gameFilter, registry,
                        flashUpdater.sorting, flashUpdater.searchTerm);
                for (int i2 = 0; i2 < liveCount; i2 = i2 + 1) {
                    flashUpdater.screen.gamesTable.removeRow(0);
                }
                flashUpdater.screen.refresh();
                break;
            }
            case 11: {
                // Kind 11 passes every field of the load callback, plus the loaded registry from
                // target, straight to openRoom; the screen itself chooses what to display.
                GamesListLoadCallback gamesLoadCallback = (GamesListLoadCallback) owner;
                GamesListScreen screen = gamesLoadCallback.owner;
                JoinStage stage = gamesLoadCallback.status;
                TimeClass liveFlash = TimeClass.LIVE_FLASH;
                TimeClass liveFlashMode = TimeClass.LIVE_FLASH;
                boolean reset = gamesLoadCallback.refresh;
                RoomRegistry registry = (RoomRegistry) target;
                GamesListScreen.openRoom(screen, gamesLoadCallback.target, gamesLoadCallback.filter, stage, registry, gamesLoadCallback.includeHidden, reset);
                break;
            }
            case 12: {
                // Kind 12 refreshes the pending action and then clears it, so a later result finds
                // null and cannot refresh it again. A PollingTask with code 1 is then queued
                // through runLater.
                InventoryListener listener = (InventoryListener) owner;
                ActionWidget wid = listener.inventory.pendingAction;
                if (wid != null) {
                    wid.refreshState();
                    listener.inventory.pendingAction = null;
                }
                AppServices.getApp().runLater(new PollingTask(this, 1));
                break;
            }
            case 13:
                ((ClientBase) ((ProfilePage) ((ScreenHost) ((ProfileView) owner).parent).screen).context.clockProvider).inventory.reload(new app.action2.ResultCallback(this, 2));
                break;
            case 14: {
                ((Label) target).hideLoading();
                // Kind 14 notifies the profile listener found through the owner chain; if none is
                // set, only the label is hidden.
                ProfileListener profileListener = (ProfileListener) ((PageFactory) ((ProfileModel) ((TaskHolder) ((DaemonStarter) owner).owner).first).state.value).content;
                if (profileListener != null) {
                    profileListener.onChanged();
                }
                break;
            }
            case 15: {
                // Kind 15 builds a Sound from the file's handle. Any Throwable, including an
                // out-of-memory error, is logged and followed by System.gc, and the sink receives
                // SoundClip.NONE instead, so the sink gets a result on either path.
                VfsFile tempSoundVirtualFile = (VfsFile) target;
                ImageLoadCallback callback = (ImageLoadCallback) owner;
                app.task.ProgressCallback sinkCopy = callback.callback;
                try {
                    Diagnostics.logDebugArg(tempSoundVirtualFile, "Reading/FIX {0}");
                    Sound tempSound = Gdx.audio.newSound(((AppFile) tempSoundVirtualFile).handle);
                    // Progress is reported as complete just before the result is delivered.
                    sinkCopy.onProgress(1.0f);
                    sinkCopy.onResult(new SoundHandle(this, tempSound));
                } catch (Throwable ex) {
                    Diagnostics.logSevere("Error loading sound (using SILENT): " + callback.path, ex);
                    System.gc();
                    sinkCopy.onResult(SoundClip.NONE);
                }
                // Placed after the try/catch so the load slot is released whether the sound loaded
                // or the silent fallback was used.
                GdxApplication.releaseLoadSlot(callback.owner);
                break;
            }
            case 16: {
                // Kind 16 mirrors kind 15 for libGDX Music, with MusicPlayer.SILENT2 as the
                // fallback result.
                VfsFile tempMusicVirtualFile = (VfsFile) target;
                ImageLoadCallback callback = (ImageLoadCallback) owner;
                app.task.ProgressCallback sinkCopy = callback.callback;
                try {
                    Diagnostics.logDebugArg(tempMusicVirtualFile, "Reading/FIX {0}");
                    Music tempMusic = Gdx.audio.newMusic(((AppFile) tempMusicVirtualFile).handle);
                    sinkCopy.onProgress(1.0f);
                    sinkCopy.onResult(new MusicHandle(this, tempMusic));
                } catch (Throwable ex) {
                    Diagnostics.logSevere("Error loading sound (using SILENT): " + callback.path, ex);
                    System.gc();
                    sinkCopy.onResult(MusicPlayer.SILENT2);
                }
                GdxApplication.releaseLoadSlot(callback.owner);
                break;
            }
            case 17: {
                ((Label) target).hideLoading();
                // Kind 17: the sidebar refreshes only when the selected bar, its model and the
                // sidebar helper are all non-null; the success notice shows regardless.
                UserBar localUserUnit = (UserBar) owner;
                UserBar executeUI = (UserBar) ((ValueRef) ((GroupActionTask) localUserUnit.owner).target.selection.value).current;
                if (executeUI != null) {
                    ModelHolder contentUserUnit2 = (ModelHolder) ((ValueRef) ((GroupPanel) executeUI.owner).model.value).current;
                    if (contentUserUnit2 != null) {
                        ConfigEditorListener helper = ((UserSidebarController) contentUserUnit2.parent.sidebar.value).sidebar;
                        if (helper != null) {
                            helper.refresh();
                        }
                    }
                }
                ((GroupActionTask) localUserUnit.owner).target.root.getNotifier().showSuccess(GameBase.translate("GroupDeserted[i18n]: Group Deserted"));
                break;
            }
            case 18: {
                ((Label) target).hideLoading();
                // Kind 18 resets the clan screen to its default state before showing the notice.
                ClanMembershipScreen clanScreen = ((ClanActionHandler) owner).owner;
                clanScreen.showDefaultState();
                clanScreen.root.getNotifier().showSuccess(GameBase.translate("RequestRetracted[i18n]: Request Retracted"));
                break;
            }
            case 19: {
                ((Label) target).hideLoading();
                // Kind 19 hides the users dialog on the page, then resets the clan screen through
                // the action's context and shows the notice.
                PurchaseAction clanCreationAction2 = (PurchaseAction) owner;
                ((ListedUsersDialog) (ViewBase) clanCreationAction2.page.content).dialog.hide();
                ClanActionHandler action2 = (ClanActionHandler) clanCreationAction2.context;
                action2.owner.showDefaultState();
                action2.owner.root.getNotifier().showSuccess(GameBase.translate("MembershipRequested[i18n]: Membership Requested"));
                break;
            }
            case 20: {
                ((Label) target).hideLoading();
                // Kind 20 reaches the clan screen through the action's context for the notice, the
                // clan team and the selection. The rating screen opens only when a clan selection
                // is present.
                PurchaseAction clanCreationAction = (PurchaseAction) owner;
                ((ClanMembershipScreen) ((ActionHandler) clanCreationAction.context).owner).root.getNotifier().showSuccess(GameBase.translate("ClanCreated[i18n]: Clan Created"));
                // the clan's page (the one that asked) shows the clan, now among the user's teams
                ((app.profile2.ProfileMenuScreen) (ViewBase) clanCreationAction.page.content).setClan(
                        ((NetworkManager) ((ClanMembershipScreen) ((ActionHandler) clanCreationAction.context).owner).session.contextProvider).session.getClanTeam());
                if ((Pair) ((ValueRef) ((ClanMembershipScreen) ((ActionHandler) clanCreationAction.context).owner).clanSelection.value).current != null) {
                    app.screens.ScreenLauncher.openRatingScreen(PeerLevel.CLAN, null, null, false);
                }
                break;
            }
            case 21: {
                ((Label) target).hideLoading();
                // Kind 21: the stored login username is overwritten and saved only when the
                // updated account is the current login, a username is stored, and it differs from
                // the new nickname. The inventory refresh and the done callback run in every case.
                ProfileUpdateTask profileUpdate = (ProfileUpdateTask) owner;
                UserId currentLoginId = ((NetworkManager) ((ComponentProvider) profileUpdate.context).contextProvider).session.getUser();
                ComponentProvider provider = (ComponentProvider) profileUpdate.context;
                // The null check on the first getUser result guards the equals call made on a
                // second getUser call.
                if ((currentLoginId != null) && (((NetworkManager) provider.contextProvider).session.getUser().equals(((Account) profileUpdate.account).key))) {
                    GameSettings settings2 = (GameSettings) provider.settingsProvider;
                    String visibleNick = settings2.loginUsername;
                    if (visibleNick != null) {
                        String newNick = (String) profileUpdate.nickname;
                        if (!TextUtils.equal(visibleNick, newNick)) {
                            settings2.loginUsername = newNick;
                            settings2.save();
                        }
                    }
                }
                ((ClientBase) provider.clockProvider).inventory.refresh();
                ((Completion) profileUpdate.done).run();
                break;
            }
            case 22: {
                ((Label) target).hideLoading();
                // Kind 22 shows the notice, disables entry 0 and then closes the content.
                SimpleScreen settingsController = (SimpleScreen) ((TaskState) owner).task;
                settingsController.root.getNotifier().showSuccess(GameBase.translate("SettingsUpdated[i18n]: Settings Updated"));
                ((app.screens.ScreenLauncher) settingsController.handler.target).getClass();
                settingsController.content.setEntryState(0, ButtonState.DISABLED);
                settingsController.content.close();
                break;
            }
            case 23:
                // Kind 23 defers all its work to an ActionTask built on this instance with code
                // 23, queued through runLater.
                AppServices.getApp().runLater(new ActionTask(this, 23, (byte) 0));
                break;
            case 24: {
                ((Label) target).hideLoading();
                // Kinds 24 and 25 mirror each other. Adding a user disables Add and re-enables
                // Block, and blocking disables Block and re-enables Add. The re-enabled button is
                // highlighted when the user's type is PEER.
                ActionListener loginCallback2 = (ActionListener) owner;
                ((UserActionConfirmDialog) loginCallback2.target).addButton.setState(ButtonState.DISABLED);
                UserActionConfirmDialog userAwardViewAdapter = (UserActionConfirmDialog) loginCallback2.target;
                userAwardViewAdapter.blockButton.setState(userAwardViewAdapter.user.getType() == UserType.PEER ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED);
                userAwardViewAdapter.screen.root.getNotifier().showSuccess(GameBase.translate("UserAdded[i18n]: User Added"));
                break;
            }
            case 25: {
                ((Label) target).hideLoading();
                ActionListener loginCallback = (ActionListener) owner;
                UserActionConfirmDialog userAwardViewAdapter5 = (UserActionConfirmDialog) loginCallback.target;
                userAwardViewAdapter5.addButton.setState(userAwardViewAdapter5.user.getType() == UserType.PEER ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED);
                UserActionConfirmDialog userAwardViewAdapter5b = (UserActionConfirmDialog) loginCallback.target;
                userAwardViewAdapter5b.blockButton.setState(ButtonState.DISABLED);
                userAwardViewAdapter5b.screen.root.getNotifier().showSuccess(GameBase.translate("UserBlocked[i18n]: User Blocked"));
                break;
            }
            case 26: {
                ((Label) target).hideLoading();
                // Kind 26 disables the clan list after the request, so the same request cannot be
                // sent again from it.
                ActionListener actionListener2 = (ActionListener) owner;
                ((ClanInviteAction) actionListener2.target).clanList.setEnabledState(ButtonState.DISABLED);
                ((ClanInviteAction) actionListener2.target).clanContext.root.getNotifier().showSuccess(GameBase.translate("MembershipRequested[i18n]: Membership Requested"));
                break;
            }
            case 27:
                ((ForwardingRegion) target).release();
                ((Label) ((DispatchTask) ((ActionTask) owner).payload).target).hideLoading();
                break;
            case 28:
                ((ResultCallback) ((FailureHandler) owner).callback).fail((Exception) target);
                break;
            default:
                ((UserActionCallback) ((LoadRelay) owner).listener).fail((Exception) target);
        }
    }

    /**
     * Starts two loads for every non-null room controller in target, all tied to one AsyncLoader.
     * One load fetches user data for matching history links that have no play. The other fetches
     * replays for links missing their entry, or for every match when showAll is set. A
     * FailureHandler with code 18 is attached as the completion with both result arrays.
     */
    public void refreshRooms() {
        ValueHolder[] items = (ValueHolder[]) this.target;
        // The result arrays are index-aligned with items; slots for null controllers stay null.
        ValueHolder[] userIdList = new ValueHolder[items.length];
        ValueHolder[] replayList = new ValueHolder[items.length];
        // One loader collects every per-room load so that a single completion can be attached at
        // the end.
        AsyncLoader multi = new AsyncLoader(false);
        int i = 0;
        while (i < items.length) {
            RoomController rc = (RoomController) items[i].value;
            if (rc != null) {
                RankingKey cached = rc.roomRequest.key;
                // The pool comes from the owner, and its whole history cache is scanned once for
                // each room.
                PoolFetcher pool = (PoolFetcher) ((CallbackTask) this.owner).owner;
                EntryStore newUserIds2 = new EntryStore(pool.historyCache.list.size);
                EntryStore newPlayKeys2 = new EntryStore(pool.historyCache.list.size);
                for (int j = 0; j < pool.historyCache.list.size; j = j + 1) {
                    MilestoneLink codec3 = (MilestoneLink) pool.historyCache.getValue(j);
                    // Only links whose milestone ranking key equals this room's request key are
                    // considered. Example: a matching link with a play but no entry adds its play
                    // key only to the replay set.
                    if (codec3.milestone.rankingKey.equals(cached)) {
                        // Plays are requested only for links with no play yet. Replays are
                        // requested when the replay entry is missing, or for every matching link
                        // when showAll is set.
                        if (codec3.play == null) newUserIds2.add(codec3.milestone.playKey);
                        if ((codec3.entry == null) || pool.showAll)
                            newPlayKeys2.add(codec3.milestone.playKey);
                    }
                }
                userIdList[i] = new ValueHolder(null);
                ProgressCallback userCallback = multi.newDecodedLoad(userIdList[i]);
                // The timeout is set on the loader before load is called, so it applies to this
                // request.
                rc.userLoader.setTimeout(15000L);
                rc.userLoader.load(userCallback, newUserIds2, false);

                replayList[i] = new ValueHolder(null);
                ProgressCallback replayCallback = multi.newDecodedLoad(replayList[i]);
                UserId loginId = rc.getUser();
                ObjectList playKeyBuffer = newPlayKeys2.buffer;
                EntryStore replayKeys2 = new EntryStore(playKeyBuffer.size);
                // Each play key is paired with this controller's login user to form a ReplayKey;
                // with no keys the replay load is still issued, with an empty store.
                for (long key = 0; key < playKeyBuffer.size; key = key + 1)
                    replayKeys2.add(new ReplayKey((PlayKey) newPlayKeys2.get(key), loginId));
                // prepareReplays is called on the controller before its replay load starts.
                rc.prepareReplays();
                rc.replayLoader.load(new TaskCallback(29, rc, replayCallback, false), replayKeys2, false);
            }
            i = i + 1;
        }
        // The completion is attached only after every load has been started; with an empty items
        // array no load is created and the handler is built with two empty arrays.
        multi.setCallDone(new app.task.FailureHandler(this, userIdList, replayList, 18));
    }
}
