/*
 * Routes the outcome of an asynchronous request to one of twenty behaviours chosen by the integer
 * kind fixed at construction, casting the stored target to whatever type that kind expects. Most
 * failure branches reach a loading overlay through the target, hide it and show the exception in a
 * popup. Most success branches hide the overlay and then update a screen, show a confirmation, or
 * forward completion to another listener. Some kinds chain further work: a kind 17 failure
 * subscribes a new kind 16 callback that wraps this one, and a kind 8 success may send an IP-ban
 * request before notifyIfChanged handles the web-ban step. Kind 3 drains a session's queued
 * listeners under the session lock.
 */
package app.action2;

import app.profile2.CallbackTask;
import app.profile2.UserAdministrationScreen;
import app.profile2.ReportUserDialog;
import app.profile2.ClanInviteAction;
import app.profile2.Dispatcher;
import app.profile2.ReportDataTask;
import app.profile2.LoginScreen;
import app.profile2.PasswordChangeScreen;
import app.profile2.TaskCallback;
import app.profile2.ProfileSectionPage;
import app.profile2.ProfilePairListener;
import app.profile2.ActionListener;
import app.profile2.UserProfilePanel;
import app.ui2.ActionResultHandler;
import app.ui2.AccountScreen;
import app.callbacks.DispatchHolder;
import app.callbacks.StateUpdater;
import app.daemon.ComponentProvider;
import app.task.TaskState;
import app.task.DialogActionHandler;
import app.task.FailureHandler;
import app.avatar2.ResultHandler;
import app.avatar2.AsyncCallback;
import app.tasks2.DispatchTask;
import app.gameui.Label;
import app.editor4.I18nHandler;
import panels.PanelCallback;
import app.config.ConfigReport;
import app.cache.locale.FailureCallback;
import app.cache.locale.LocalizedCache;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.parse.TaskDispatcher;
import app.ui13.GameBase;
import app.time.DateTime;
import app.crash.Diagnostics;
import app.network.NetworkService;
import app.network.NetworkManager;
import session.BootSession;
import app.info.AppUtils;
import app.format.FormatBase;
import packs.PackEntry;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.dashboard.ServerStatusPage;
import app.ui.MainPanel;
import app.menu2.ListMenu;
import app.state.GameRegistry;
import app.pending.CacheEntry;
import app.pending.StampKey;
import app.ui11.PageFactory;
import app.ui11.EmailSearchSaver;
import app.bundles.ui.BundleLoadCallback;
import app.bundles.ui.BundleLoadHolder;
import app.bundles.ui.LoadCallback;
import app.bundles.ui.BundleAdminScreen;
import app.server.ChildSyncTask;
import app.server.StartupCallback;
import chat.UserManager;
import app.overlay.LoadingOverlay;
import app.task.CallbackHolder;
import media.discovery.GameSession;
import app.edit.ProfileSaveTask;
import app.account.Account;
import app.account.Room;
import app.client.Inventory;
import app.result.ResultAdapter;
import app.result.ResultListener;
import net.fenvalor.ChatBroadcaster;
import controller.GameController;

/**
 * Shared result callback; {@code kind} selects which handler the target belongs to.
 */
public final class ResultCallback extends ResultAdapter implements action.QueryCallback {
	/**
	 * Selects the branch in both onFailure and onSuccess. Values 0 to 19 have their own branches;
	 * any other value takes the default branch, where failure goes to ResultListener.DEFAULT and
	 * success casts the target to GameController.
	 */
	public final int kind;
	/**
	 * Its runtime type must match the casts in the branch for kind, and a mismatch surfaces as a
	 * ClassCastException only when a result arrives.
	 */
	public final Object target;

	/**
	 * Stores the pair without checking that target suits kind; the pairing is first tested when
	 * onFailure or onSuccess runs.
	 */
	public ResultCallback(Object obj, int kind) {
		super();
		this.kind = kind;
		this.target = obj;
	}

	/**
	 * Each branch returns once its work is done, so no case falls through into the next one.
	 */
	@Override
	public final void onFailure(Exception error) {
		switch(this.kind) {
		case 0:
			{
				// Kinds 0 and 1 differ only in the screen type. After the overlay is hidden and
				// the error is shown, entry 0 of the page is set back to ENABLED_HIGHLIGHTED.
				app.callbacks.ResultCallback adapter = (app.callbacks.ResultCallback)this.target;
				((LoadingOverlay)adapter.listener).hideLoading();
				AbstractFontRenderer.showThrowablePopup(error, null);
				((BargainEditorScreen)((TaskState)adapter.payload).screen).editorPage.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
				return;
			}
		case 1:
			{
				app.callbacks.ResultCallback adapter = (app.callbacks.ResultCallback)this.target;
				((LoadingOverlay)adapter.listener).hideLoading();
				AbstractFontRenderer.showThrowablePopup(error, null);
				((PryData)((TaskState)adapter.payload).screen).page.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
				return;
			}
		// Kinds 2 and 4 to 11 share this hide-and-popup pattern on failure and differ only in the
		// chain of fields that leads to the overlay.
		case 2:
			((LoadingOverlay)((FailureCallback)this.target).target).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 3:
			{
				// The queued list is taken and the field cleared inside the session lock, and the
				// listeners are notified only after the lock is released. A failure stamps
				// lastUpdate and sets ready to true, whereas the success branch sets ready to
				// false.
				ObjectList pendingList;
				synchronized(((GameSession)((CallbackHolder)this.target).owner).lock) {
					GameSession session = (GameSession)((CallbackHolder)this.target).owner;
					pendingList = session.pendingTask;
					session.pendingTask = null;
					session.lastUpdate = DateTime.currentMillis();
					((GameSession)((CallbackHolder)this.target).owner).ready = true;
				}
				// The list is null when nothing was queued, and then no listener is called.
				if(pendingList != null) {
					for(int i = 0; i < pendingList.size; i++) {
						((ResultListener)pendingList.get(i)).notifyFailure(error);
					}
				}
				return;
			}
		case 4:
			((LoadingOverlay)((AsyncCallback)this.target).owner).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 5:
			((LoadingOverlay)((TaskCallback)this.target).context).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 6:
			((LoadingOverlay)((ProfileSaveTask)this.target).target).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 7:
			((LoadingOverlay)((TaskCallback)((TaskCallback)this.target).owner).context).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 8:
			((LoadingOverlay)((FailureHandler)this.target).context).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 9:
			((LoadingOverlay)((app.callbacks.ResultCallback)this.target).context).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 10:
			((LoadingOverlay)((DispatchTask)((DispatchHolder)this.target).target).target).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 11:
			((LoadingOverlay)((FailureHandler)((CallbackHolder)this.target).owner).context).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		case 12:
			{
				// Kind 12 appends a log entry built from the error and then passes the accumulated
				// list to processBatchUpdate. Success does the same with a null error, so either
				// outcome advances the batch.
				BundleLoadCallback callback = (BundleLoadCallback)((BundleLoadHolder)this.target).callback;
				callback.errorSink.add(AppUtils.formatLogEntry(callback.mapEntryRef, error));
				Label overlay = callback.progressTask;
				I18nHandler handle = callback.mapHandle;
				ObjectList errors = callback.errorSink;
				AppUtils.processBatchUpdate(callback.serviceRef, overlay, handle, callback.pendingList, errors);
				return;
			}
		case 13:
			((LoadingOverlay)((AsyncCallback)this.target).owner).hideLoading();
			AbstractFontRenderer.showThrowablePopup(error, null);
			// Besides showing the popup, kind 13 refreshes the app settings, as its success branch
			// also does.
			ConfigReport.getApp().getSettings().refresh();
			return;
		case 14:
			((ResultAdapter)((ResultHandler)this.target).listener).notifyFailure(error);
			return;
		case 15:
			{
				// Kind 15 works like kind 12: it records an entry describing the error in the
				// listener list, then calls uploadBatch with that same list.
				ResultHandler handler = (ResultHandler)this.target;
				((ObjectList)handler.listener).add(FormatBase.describeError((PackEntry)handler.key, error));
				FormatBase.uploadBatch((ComponentProvider)handler.session, (Label)handler.host, (ObjectList)handler.extra, (ObjectList)handler.listener);
				return;
			}
		case 16:
			{
				// Kind 16 is created by the kind 17 failure branch with that callback as its
				// target, so the StateUpdater sits one level deeper. A failure resets pollCount to
				// 0, hides the name, IP and status views and shows the uptime label.
				StateUpdater updater = (StateUpdater)((ResultCallback)this.target).target;
				ServerStatusPage page = (ServerStatusPage)updater.target;
				page.pollCount = 0;
				MainPanel nameLabel = page.nameLabel;
				Visibility gone = Visibility.INVISIBLE_GONE;
				nameLabel.setVisibility(gone);
				((ServerStatusPage)updater.target).ipLabel.setVisibility(gone);
				// startTime is set only when uptimeLabel.isActive() returns false, so repeated
				// failures keep the time of the first one.
				if(!((ServerStatusPage)updater.target).uptimeLabel.isActive()) {
					((ServerStatusPage)updater.target).uptimeLabel.setVisibility(Visibility.VISIBLE);
					((ServerStatusPage)updater.target).startTime = ConfigReport.getApp().currentTime();
				}
				((ServerStatusPage)updater.target).statusPanel.setVisibility(gone);
				((ServerStatusPage)updater.target).lastUpdate = ConfigReport.getApp().currentTime() + 5000L;
				return;
			}
		case 17:
			{
				// A failed ping is logged and then retried by building a boot for the same service
				// name and host list. The kind 16 callback subscribed here wraps this callback.
				Diagnostics.logSevere("Error pinging server.", error);
				NetworkService settings = ((ServerStatusPage)((StateUpdater)this.target).target).settings;
				BootSession.createBoot(settings.getName(), settings.getHostList()).subscribe(new ResultCallback(this, 16));
				return;
			}
		case 18:
			((LoadCallback)((TaskDispatcher)((TaskDispatcher)this.target).owner).first).onFailure(error);
			return;
		case 19:
			((StartupCallback)((ChatBroadcaster)this.target).callback).onFailure(error);
			return;
		default:
			// Any kind outside 0 to 19 reports its failure through the shared default listener.
			ResultListener.DEFAULT.notifyFailure(error);
			return;
		}
	}

	/**
	 * Dispatches success by the same kind numbers, and each branch pairs with the onFailure branch
	 * of the same number.
	 */
	@Override
	public final void onSuccess() {
		switch(this.kind) {
		case 0:
			{
				// The timer is taken from the page factory's callback and may be null, so it is
				// cancelled only when present; the page is closed either way.
				app.callbacks.ResultCallback adapter = (app.callbacks.ResultCallback)this.target;
				((LoadingOverlay)adapter.listener).hideLoading();
				TaskState state = (TaskState)adapter.payload;
				Timer timer = (Timer)((PageFactory)((BargainEditorScreen)state.screen).listener.target).callback;
				if(timer != null) {
					timer.cancel();
				}
				((BargainEditorScreen)state.screen).editorPage.close();
				return;
			}
		case 1:
			{
				app.callbacks.ResultCallback adapter = (app.callbacks.ResultCallback)this.target;
				((LoadingOverlay)adapter.listener).hideLoading();
				TaskState state = (TaskState)adapter.payload;
				Timer timer = (Timer)((PageFactory)((PryData)state.screen).listener.value).callback;
				if(timer != null) {
					timer.cancel();
				}
				((PryData)state.screen).page.close();
				return;
			}
		case 2:
			((LoadingOverlay)((FailureCallback)this.target).target).hideLoading();
			AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("Redeemed[i18n]: Redeemed"),
					GameBase.translate("RedeemedSuccessETC[i18n]: You have successfully redeemed the promo code."));
			return;
		case 3:
			{
				// Mirrors the failure branch, except that ready is set to false and each queued
				// listener receives notifySuccess.
				ObjectList pendingList;
				synchronized(((GameSession)((CallbackHolder)this.target).owner).lock) {
					GameSession session = (GameSession)((CallbackHolder)this.target).owner;
					pendingList = session.pendingTask;
					session.pendingTask = null;
					session.lastUpdate = DateTime.currentMillis();
					((GameSession)((CallbackHolder)this.target).owner).ready = false;
				}
				if(pendingList != null) {
					for(int i = 0; i < pendingList.size; i++) {
						((ResultListener)pendingList.get(i)).notifySuccess();
					}
				}
				return;
			}
		case 4:
			{
				// Both password fields are cleared first. The login screen is updated only when
				// the page factory holds a dispatcher, while the confirmation dialog and the
				// window close run in every case.
				AsyncCallback callback = (AsyncCallback)this.target;
				((LoadingOverlay)callback.owner).hideLoading();
				TaskState state = (TaskState)callback.data;
				((PasswordChangeScreen)state.screen).newPassword.setText("");
				((PasswordChangeScreen)state.screen).confirmPassword.setText("");
				Dispatcher dispatcher = (Dispatcher)((PageFactory)((PasswordChangeScreen)state.screen).selection.value).callback;
				if(dispatcher != null) {
					LoginScreen loginScreen = ((ReportDataTask)dispatcher.target).target;
					PanelCallback binding = (PanelCallback)((EmailSearchSaver)loginScreen.loginHandler.value).resultHandler;
					// When no binding is attached the avatar picker keeps its state, but the
					// password style text is still reset to LoginScreen.lookupText.
					if(binding != null) {
						AccountScreen account = (AccountScreen)binding.target;
						UserProfilePanel picker = account.avatarPicker;
						UserManager session = ((NetworkManager)account.viewTheme.contextProvider).session;
						// Redraws the picker with the session's current user and profile, keeping
						// the picker's existing mode.
						picker.showPair(session.currentUser, session.currentProfile, picker.mode);
					}
					loginScreen.passwordStyle.setText(LoginScreen.lookupText);
				}
				AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("PasswordSet[i18n]: Password Set"),
						GameBase.translate("PasswordSetETC[i18n]: You have successfully set a new password."));
				((PasswordChangeScreen)state.screen).window.close();
				return;
			}
		case 5:
			{
				TaskCallback callback = (TaskCallback)this.target;
				((LoadingOverlay)callback.context).hideLoading();
				((ReportDataTask)((Dispatcher)callback.owner).target).target.session.getPanel().showMessage(GameBase.translate("RequestSent[i18n]: Request Sent"));
				// initialized is a static field, so setting it here affects every EmailSearchSaver
				// and not just this request.
				EmailSearchSaver.initialized = true;
				return;
			}
		case 6:
			{
				// After the confirmation, the saved Account and Room are passed to the pair
				// listener when one is registered. Entry 0 is then disabled.
				ProfileSaveTask task = (ProfileSaveTask)this.target;
				((LoadingOverlay)task.target).hideLoading();
				TaskState state = (TaskState)task.owner;
				((ProfileSectionPage)state.screen).context.getPanel().showMessage(GameBase.translate("ProfileUpdated[i18n]: Profile Updated"));
				Dispatcher handler = ((ProfileSectionPage)state.screen).handler;
				Account profile = (Account)task.data;
				Room changes = (Room)task.extra;
				ProfilePairListener listener = (ProfilePairListener)((PageFactory)handler.target).callback;
				if(listener != null) {
					listener.onPair(profile, changes);
				}
				((ProfileSectionPage)state.screen).items.setEntryState(0, ButtonState.DISABLED);
				return;
			}
		case 7:
			{
				// Here the overlay and the ActionListener belong to the inner TaskCallback found
				// in the target's owner, not to the target itself.
				TaskCallback callback = (TaskCallback)this.target;
				((LoadingOverlay)((TaskCallback)callback.owner).context).hideLoading();
				TaskCallback inner = (TaskCallback)callback.owner;
				((ClanInviteAction)((ActionListener)inner.owner).target).clanList.onStateChanged(ButtonState.DISABLED);
				((ClanInviteAction)((ActionListener)inner.owner).target).clanContext.context.getPanel().showMessage(GameBase.translate("InvitationSent[i18n]: Invitation Sent"));
				return;
			}
		case 8:
			{
				// Kind 8 is the first of two ban steps. The checkbox is compared with whether
				// primaryDialog exists and is invalid. For example, with the box checked and no
				// dialog, the sides are true and false, so an IP_BAN request is sent carrying the
				// value false.
				TaskState state = (TaskState)((FailureHandler)this.target).target;
				UserAdministrationScreen screen = (UserAdministrationScreen)state.screen;
				boolean banned = screen.bannedIp.checked;
				CacheEntry dialog = screen.primaryDialog;
				if(banned != (dialog != null && !dialog.valid)) {
					LocalizedCache cache = ((NetworkManager)screen.tabs.contextProvider).healthChecker.getOrCreateSession(StampKey.IP_BAN);
					// The new task receives this callback with code 0; when the values already
					// match, the IP step is skipped and the web step runs at once.
					CallbackTask callback = new CallbackTask(this, 0);
					UserAdministrationScreen current = (UserAdministrationScreen)state.screen;
					cache.sendConfig(callback, current.userPanel.key, !current.bannedIp.checked);
				} else {
					this.notifyIfChanged();
				}
				return;
			}
		case 9:
			{
				// Kind 9 hides the overlay, confirms the report on the user's panel and closes the
				// report dialog.
				app.callbacks.ResultCallback adapter = (app.callbacks.ResultCallback)this.target;
				((LoadingOverlay)adapter.context).hideLoading();
				DialogActionHandler handler = (DialogActionHandler)adapter.payload;
				((ReportUserDialog)handler.primary).user.getPanel().showMessage(GameBase.translate("ReportSent[i18n]: Report Sent"));
				((ReportUserDialog)handler.primary).reportDialog.close();
				return;
			}
		case 10:
			{
				((LoadingOverlay)((DispatchTask)((DispatchHolder)this.target).target).target).hideLoading();
				// When GameRegistry.context is null no message is shown, but the overlay has
				// already been hidden.
				ComponentProvider context = GameRegistry.context;
				if(context != null) {
					context.getPanel().showMessage(GameBase.translate("GIFExported[i18n]: GIF Exported"));
				}
				return;
			}
		case 11:
			{
				// Kind 11 refreshes the list menu, closes the screen's dialog and runs its
				// listener before showing the rejection notice.
				CallbackHolder holder = (CallbackHolder)this.target;
				((LoadingOverlay)((FailureHandler)holder.owner).context).hideLoading();
				FailureHandler handler = (FailureHandler)holder.owner;
				((ListMenu)((ActionResultHandler)handler.target).secondField).refreshItems();
				((BundleAdminScreen)((TaskState)((ActionResultHandler)handler.target).payload).screen).dialog.close();
				((BundleAdminScreen)((TaskState)((ActionResultHandler)handler.target).payload).screen).listener.run();
				AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("Rejected[i18n]: Rejected"),
						GameBase.translate("RejectedInfoETC[i18n]: The map has been removed from the system."));
				return;
			}
		case 12:
			{
				BundleLoadCallback callback = (BundleLoadCallback)((BundleLoadHolder)this.target).callback;
				// A null error here produces the success form of the log entry in the same batch
				// list.
				callback.errorSink.add(AppUtils.formatLogEntry(callback.mapEntryRef, null));
				Label overlay = callback.progressTask;
				I18nHandler handle = callback.mapHandle;
				ObjectList errors = callback.errorSink;
				AppUtils.processBatchUpdate(callback.serviceRef, overlay, handle, callback.pendingList, errors);
				return;
			}
		case 13:
			((LoadingOverlay)((AsyncCallback)this.target).owner).hideLoading();
			AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("UploadSuccessful[i18n]: Upload Successful"),
					GameBase.translate("UploadSuccessfulInfoETC[i18n]: Thanks for uploading your map to our server. We will have a look and approve it as soon as possible."));
			// Settings are refreshed after the dialog is shown, matching the failure branch.
			ConfigReport.getApp().getSettings().refresh();
			return;
		case 14:
			((ResultAdapter)((ResultHandler)this.target).listener).notifySuccess();
			return;
		case 15:
			{
				// Same batch step as the failure branch, with a null error describing a successful
				// entry.
				ResultHandler handler = (ResultHandler)this.target;
				((ObjectList)handler.listener).add(FormatBase.describeError((PackEntry)handler.key, null));
				FormatBase.uploadBatch((ComponentProvider)handler.session, (Label)handler.host, (ObjectList)handler.extra, (ObjectList)handler.listener);
				return;
			}
		case 16:
			{
				// pollCount counts successes since the last reset. After kind 17 resets it to 0,
				// the first success makes it 1 and leaves the labels alone, and the second makes
				// it 2 and swaps the views. Each later success keeps it at 2 or more.
				StateUpdater updater = (StateUpdater)((ResultCallback)this.target).target;
				ServerStatusPage page = (ServerStatusPage)updater.target;
				// After two successful polls the status panel replaces the labels.
				if(++page.pollCount >= 2) {
					MainPanel nameLabel = page.nameLabel;
					Visibility gone = Visibility.INVISIBLE_GONE;
					nameLabel.setVisibility(gone);
					((ServerStatusPage)updater.target).ipLabel.setVisibility(gone);
					((ServerStatusPage)updater.target).uptimeLabel.setVisibility(gone);
					((ServerStatusPage)updater.target).statusPanel.setVisibility(Visibility.VISIBLE);
				}
				((ServerStatusPage)updater.target).lastUpdate = ConfigReport.getApp().currentTime() + 5000L;
				return;
			}
		case 17:
			{
				// A successful ping resets pollCount to 0, shows only the IP label and hides the
				// others, so two more kind 16 successes are needed before the status panel
				// appears.
				StateUpdater updater = (StateUpdater)this.target;
				ServerStatusPage page = (ServerStatusPage)updater.target;
				page.pollCount = 0;
				MainPanel nameLabel = page.nameLabel;
				Visibility gone = Visibility.INVISIBLE_GONE;
				nameLabel.setVisibility(gone);
				ServerStatusPage current = (ServerStatusPage)updater.target;
				current.ipLabel.setVisibility(Visibility.VISIBLE);
				current.uptimeLabel.setVisibility(gone);
				current.statusPanel.setVisibility(gone);
				current.lastUpdate = ConfigReport.getApp().currentTime() + 5000L;
				return;
			}
		case 18:
			{
				TaskDispatcher dispatcher = (TaskDispatcher)this.target;
				((ChildSyncTask)((TaskDispatcher)dispatcher.owner).owner).session.lastUpdate = Long.MIN_VALUE;
				((Inventory)((ComponentProvider)dispatcher.first).clockProvider).cashier.save();
				((LoadCallback)((TaskDispatcher)dispatcher.owner).first).complete();
				return;
			}
		case 19:
			{
				// Kind 19 follows the same steps as kind 18, reaching the session, cashier and
				// completion callback through the ChatBroadcaster's fields.
				ChatBroadcaster broadcaster = (ChatBroadcaster)this.target;
				((ChildSyncTask)broadcaster.server).session.lastUpdate = Long.MIN_VALUE;
				((Inventory)((ComponentProvider)broadcaster.userList).clockProvider).cashier.save();
				((StartupCallback)broadcaster.callback).complete();
				return;
			}
		default:
			((GameController)this.target).update();
			return;
		}
	}

	/**
	 * Second ban step, reached directly from kind 8 success when the IP state already matched; it
	 * casts the target to FailureHandler, so it suits only kind 8. The web checkbox is compared
	 * with whether secondaryDialog exists and is invalid. When they differ, a WEB_BAN request
	 * carrying the negated checkbox is sent with a CallbackTask built with code 1 and the method
	 * returns. Otherwise FailureHandler.onAccountUpdated is called with the handler.
	 */
	public void notifyIfChanged() {
		FailureHandler handler = (FailureHandler)this.target;
		TaskState state = (TaskState)handler.target;
		UserAdministrationScreen screen = (UserAdministrationScreen)state.screen;
		boolean banned = screen.bannedWeb.checked;
		CacheEntry dialog = screen.secondaryDialog;
		if(banned != (dialog != null && !dialog.valid)) {
			LocalizedCache cache = ((NetworkManager)screen.tabs.contextProvider).healthChecker.getOrCreateSession(StampKey.WEB_BAN);
			CallbackTask callback = new CallbackTask(this, 1);
			UserAdministrationScreen current = (UserAdministrationScreen)state.screen;
			cache.sendConfig(callback, current.userPanel.key, !current.bannedWeb.checked);
			return;
		}
		FailureHandler.onAccountUpdated(handler);
	}
}
