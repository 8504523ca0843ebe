/*
 * Completes many different asynchronous requests through one callback type: the integer kind,
 * fixed at construction, decides how onSuccess and onFailure read the three untyped fields and
 * which screens, caches or sessions they update. Each case casts target, context and callback to
 * the types that kind expects, so a handler built with the wrong objects for its kind fails with a
 * ClassCastException when it completes. Several kinds share one pattern: under the owner's lock
 * they take its list of waiting callbacks, set that field to null, record the current time and a
 * status flag, and then notify each waiter after the lock is released. Kinds 8, 15, 18 and 20
 * delegate to handleResult, failPending, refreshStates and applyUpdates, and a few cases start
 * follow-up requests that carry a new handler built from this one.
 */
package app.task;

import locale.AppLocale;
import task.DispatchCallback;
import app.editor2.UiActionTask;

import app.ui2.ActionResultHandler;
import app.ui2.LanguageListPanel;
import app.ui2.LoginScreen;
import app.ui2.RegisterButtonAction;
import app.ui2.Updatable;

import app.ui8.PushButton;

import app.ui12.GameInfoScreen2;
import app.ui12.IndexedSource;

import app.profile2.ActionListener;
import app.profile2.UserAdministrationScreen;
import app.profile2.UserMenuScreen;

import app.render3.ContainerHandler;
import app.async.DoneCallback;

/**
 * One instance serves one request; it acts as a result callback with onSuccess and onFailure, and
 * because both methods switch on kind, a kind with no matching case falls to the bundle-list
 * default branches.
 */
public final class FailureHandler extends app.async.ResultCallback implements DoneCallback {
	// Selects which pending request this handler completes.
	public final int kind;
	/**
	 * Object the completion acts on; its type depends on kind, for example a Border whose owner is
	 * an editor, a session, or a LoadCallback in the default branches.
	 */
	public final Object target;
	/**
	 * Second per-kind value, often a ValueHolder with loaded entries, a user id, a string or a
	 * downstream Completion or ResultCallback that receives the outcome.
	 */
	public final Object callback;
	/**
	 * Third per-kind value; in many UI kinds a Label that is hidden before the result is shown,
	 * and in others a ValueHolder, a locale or a shared counter array.
	 */
	public final Object context;

	/**
	 * Takes the callback before the Label context, the reverse of the other constructor's argument
	 * order, so callers must match the order to the constructor they use.
	 */
	public FailureHandler(Object target, Object callback, app.gameui.Label context, int kind) {
		this.kind = kind;
		this.target = target;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Hides the context label, then reports success on the owning administration screen's tab
	 * panel; the user menu is reloaded only when the page factory holds an ActionListener, and the
	 * window's items are refreshed in every case.
	 */
	public static void onAccountUpdated(FailureHandler handler) {
		((app.gameui.Label) handler.context).hide();
		UserAdministrationScreen screen = (UserAdministrationScreen) ((Border) handler.target).owner;
		screen.tabs.getPanel().showMessage(app.ui13.GameBase.translate("AccountUpdated[i18n]: Account Updated"));
		ActionListener listener = (ActionListener) ((app.ui11.PageFactory) screen.listener.factory).callback;
		if (listener != null) {
			UserMenuScreen menu = (UserMenuScreen) ((UiActionTask) listener.target).context;
			menu.reload();
		}
		screen.window.refreshItems();
	}

	/**
	 * A non-null error opens a popup with the throwable, and a null one shows the translated
	 * success message on the registry panel; the application exits in both cases, so nothing may
	 * run after this call.
	 */
	public static void onBinaryUpdated(Exception error) {
		if (error != null) {
			app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
		} else {
			app.state.GameRegistry.context.getPanel().showMessage(app.ui13.GameBase.translate("BinaryUpdated[i18n]: Binary Updated"));
		}
		app.config.ConfigReport.getApp().exit();
	}

	/**
	 * Ends every waiting locale request with the error: the waiting list is detached and the
	 * session is marked stale with the current time while the lock is held, and onError runs only
	 * after the lock is released.
	 */
	private void failPending(Exception error) {
		app.collect.ObjectList waiting;
		synchronized (((app.cache.locale.LocaleSession) this.target).lock) {
			// Setting pending to null inside the lock means this exact list is handed out once, so
			// each waiter is notified at most once from here.
			waiting = ((app.cache.locale.LocaleSession) this.target).pending;
			((app.cache.locale.LocaleSession) this.target).pending = null;
			((app.cache.locale.LocaleSession) this.target).lastSync = app.time.DateTime.currentMillis();
			((app.cache.locale.LocaleSession) this.target).stale = true;
		}
		// A null list means no caller was waiting, and the loop is skipped.
		if (waiting != null) {
			for (int i = 0; i < waiting.size; ++i) {
				((core.DoneCallback) waiting.get(i)).onError(error);
			}
		}
	}

	/**
	 * Same detach-then-notify pattern as failPending, but on the bond session: it records
	 * lastRefresh and sets refreshing to true before each waiting Completion gets onFailure.
	 */
	private void failQueued(Exception error) {
		app.collect.ObjectList waiting;
		synchronized (((app.bond.BondSession) this.target).stateLock) {
			waiting = ((app.bond.BondSession) this.target).pending;
			((app.bond.BondSession) this.target).pending = null;
			((app.bond.BondSession) this.target).lastRefresh = app.time.DateTime.currentMillis();
			((app.bond.BondSession) this.target).refreshing = true;
		}
		if (waiting != null) {
			for (int i = 0; i < waiting.size; ++i) {
				((app.async.Completion) waiting.get(i)).onFailure(error);
			}
		}
	}

	// Merges the loaded relations and flags, then notifies the waiting listeners.
	private void applyUpdates() {
		// Context holds the loaded relation nodes; each is found in subscriptions by a linear key
		// search, so the cost grows with both list sizes.
		for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).buffer.size; ++i) {
			app.codec6.RelationNode node = (app.codec6.RelationNode) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).get((long) i);
			app.ids.Value key = node.getKey();
			int position = 0;
			// When the loop ends without a match, position equals subscriptions.size, which the
			// next test uses to tell an update from a new entry.
			for (; position < ((app.bond.BondSession) this.target).subscriptions.size; ++position) {
				boolean same = key.equals(((app.codec6.RelationNode) ((app.bond.BondSession) this.target).subscriptions.get(position)).getKey());
				if (same) {
					break;
				}
			}
			// A matching key replaces the stored node in place; if the new status is ADDED_FRIEND,
			// the user is also dropped from both the outgoing and incoming flag maps. Unmatched
			// nodes are appended.
			if (position < ((app.bond.BondSession) this.target).subscriptions.size) {
				((app.bond.BondSession) this.target).subscriptions.set(position, node);
				if (node.status == app.codec6.RelationStatus.ADDED_FRIEND) {
					((app.bond.BondSession) this.target).outgoing.remove(node.getKey());
					((app.bond.BondSession) this.target).incoming.remove(node.getKey());
				}
			} else {
				((app.bond.BondSession) this.target).subscriptions.add(node);
			}
		}
		// Callback holds flag nodes; the user id is the second element of the flag key's pair, and
		// a flagged node goes to incoming while an unflagged one goes to outgoing, replacing any
		// earlier entry for that user.
		for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).buffer.size; ++i) {
			app.codec6.FlagNode flag = (app.codec6.FlagNode) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).get((long) i);
			app.account.UserId user = (app.account.UserId) ((app.ids.ComparablePair) flag.key.value).second;
			if (flag.flagged) {
				((app.bond.BondSession) this.target).incoming.put(user, flag);
			} else {
				((app.bond.BondSession) this.target).outgoing.put(user, flag);
			}
		}
		// The next three loops raise the session's listener time to the latest time found among
		// subscriptions, outgoing flags and incoming flags; changed records whether any value
		// raised it.
		boolean changed = false;
		for (int i = 0; i < ((app.bond.BondSession) this.target).subscriptions.size; ++i) {
			app.codec6.RelationNode node = (app.codec6.RelationNode) ((app.bond.BondSession) this.target).subscriptions.get(i);
			app.time.DateTime latest = ((app.bond.BondSession) this.target).listener;
			if (latest == null || latest.isBefore(node.time)) {
				((app.bond.BondSession) this.target).listener = node.time;
				changed = true;
			}
		}
		for (int i = 0; i < ((app.bond.BondSession) this.target).outgoing.list.size; ++i) {
			app.codec6.FlagNode flag = (app.codec6.FlagNode) ((app.bond.BondSession) this.target).outgoing.getValue(i);
			app.time.DateTime latest = ((app.bond.BondSession) this.target).listener;
			if (latest == null || latest.isBefore(flag.time)) {
				((app.bond.BondSession) this.target).listener = flag.time;
				changed = true;
			}
		}
		for (int i = 0; i < ((app.bond.BondSession) this.target).incoming.list.size; ++i) {
			app.codec6.FlagNode flag = (app.codec6.FlagNode) ((app.bond.BondSession) this.target).incoming.getValue(i);
			app.time.DateTime latest = ((app.bond.BondSession) this.target).listener;
			if (latest == null || latest.isBefore(flag.time)) {
				((app.bond.BondSession) this.target).listener = flag.time;
				changed = true;
			}
		}
		// Only a raised value is moved back 60000 ms, so a run that finds nothing newer leaves the
		// stored time untouched. Example: newest time 1,000,000 ms gives a stored value of 940,000
		// ms.
		if (changed && ((app.bond.BondSession) this.target).listener != null) {
			((app.bond.BondSession) this.target).listener = new app.time.DateTime(((app.bond.BondSession) this.target).listener.millis - 60000L);
		}
		app.collect.ObjectList waiting;
		// After the merge, the waiting list is detached with refreshing set to false, and each
		// Completion gets onSuccess outside the lock.
		synchronized (((app.bond.BondSession) this.target).stateLock) {
			waiting = ((app.bond.BondSession) this.target).pending;
			((app.bond.BondSession) this.target).pending = null;
			((app.bond.BondSession) this.target).lastRefresh = app.time.DateTime.currentMillis();
			((app.bond.BondSession) this.target).refreshing = false;
		}
		if (waiting != null) {
			for (int i = 0; i < waiting.size; ++i) {
				((app.async.Completion) waiting.get(i)).onSuccess();
			}
		}
	}

	@Override
	public final void onFailure(Exception error) {
		// Each case reports the error in the form its request needs: a popup for user actions, a
		// log entry for background loads, or passing the error on to a downstream callback or
		// waiting list.
		switch (this.kind) {
			// Hides the progress label, shows the error, and sets the item view's first entry back
			// to ENABLED_HIGHLIGHTED so the user can retry.
			case 0:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				((ItemEditor) ((Border) this.target).owner).itemView.setEntryState(0, app.ui.state.ButtonState.ENABLED_HIGHLIGHTED);
				return;
			// Refreshes the avatar list before showing the popup.
			case 1:
				((app.avatar2.AvatarMakerScreen) this.target).list.refreshItems();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			case 2:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			// Background bundle load; the failure is only logged and no UI changes.
			case 3:
				app.crash.Diagnostics.logSevere("Error loading new messages bundle.", error);
				return;
			case 4: {
				RegisterButtonAction action = (RegisterButtonAction) this.target;
				// Login is enabled again and the error is reported on the screen owning the register
				// action.
				LoginScreen.setLoginDisabled(action.screen, false);
				LoginScreen.reportLoginError(action.screen, error);
				return;
			}
			// Same as kind 4, but the register action is reached through the DispatchCallback's
			// target.
			case 5: {
				DispatchCallback owner = (DispatchCallback) this.target;
				LoginScreen.setLoginDisabled(((RegisterButtonAction) owner.target).screen, false);
				LoginScreen.reportLoginError(((RegisterButtonAction) owner.target).screen, error);
				return;
			}
			// Fails every waiting callback of the folder sync taken from the save task, with the
			// same detach-under-lock pattern, and marks the sync dirty.
			case 6: {
				app.collect.ObjectList waiting;
				synchronized (((app.mail.FolderSync) ((app.mail.SaveTask) this.target).target).lock) {
					app.mail.FolderSync sync = (app.mail.FolderSync) ((app.mail.SaveTask) this.target).target;
					waiting = sync.callbacks;
					sync.callbacks = null;
					sync.lastSyncTime = app.time.DateTime.currentMillis();
					((app.mail.FolderSync) ((app.mail.SaveTask) this.target).target).dirty = true;
				}
				if (waiting != null) {
					for (int i = 0; i < waiting.size; ++i) {
						((app.async.Completion) waiting.get(i)).onFailure(error);
					}
				}
				return;
			}
			case 7:
				app.crash.Diagnostics.logSevere("Error loading latest topic & states.", error);
				return;
			// The error goes to handleResult, which either submits an error task for the file in
			// callback or, with no file, shows the error and exits the application.
			case 8:
				this.handleResult(error);
				return;
			case 9:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			case 10:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			case 11:
				app.crash.Diagnostics.logSevere("Error loading awards.", error);
				return;
			// After logging, onSuccess is still called so the shared upload counter of kind 12
			// advances; a failed upload therefore counts toward the total that triggers the
			// success message.
			case 12:
				app.crash.Diagnostics.logSevere("Error uploading extra locale.", error);
				this.onSuccess();
				return;
			case 13:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				((app.calendar.TemplateEditor) ((Border) this.target).owner).dialog.setEntryState(0, app.ui.state.ButtonState.ENABLED_HIGHLIGHTED);
				return;
			// Passes the error unchanged to the Completion held in callback.
			case 14:
				((app.async.Completion) this.callback).onFailure(error);
				return;
			// Ends the locale session's waiting requests with this error.
			case 15:
				this.failPending(error);
				return;
			case 16:
				((app.async.Completion) this.callback).onFailure(error);
				return;
			case 17:
				((app.async.ResultCallback) this.callback).fail(error);
				return;
			// After logging, refreshStates still runs, so the fetcher's waiting batch gets
			// onSuccess and its history links are updated with whatever arrays are present.
			case 18:
				app.crash.Diagnostics.logSevere("Error loading all play sheets and enrollments.", error);
				this.refreshStates();
				return;
			case 19:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			case 20:
				// Ends the bond session's waiting requests with this error.
				this.failQueued(error);
				return;
			case 21:
				((app.async.ResultCallback) this.callback).fail(error);
				return;
			case 22:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				((app.ui12.EditorDialog) ((Border) this.target).owner).dialog.setEntryState(0, app.ui.state.ButtonState.ENABLED_HIGHLIGHTED);
				return;
			case 23:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			case 24:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			// Sets lastSentTime to Long.MIN_VALUE and asks for the online state again, passing a
			// FailureCallback that carries this handler, the error and kind 29.
			case 25: {
				chat.ChatSession session = (chat.ChatSession) this.target;
				session.lastSentTime = Long.MIN_VALUE;
				session.requestOnlineState(new app.cache.locale.FailureCallback(this, error, 29));
				return;
			}
			case 26:
				((app.async.ResultCallback) this.callback).fail(error);
				return;
			case 27:
				((app.async.ResultCallback) this.callback).fail(error);
				return;
			case 28:
				((app.gameui.Label) this.context).hide();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			// a game of the games list: the room refused the join
			case 30:
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			// a competition's room refused the join (BackendRegistry 19)
			case 31:
				((app.gameui.Label) this.context).hide();
				((app.backend.BackendRegistry) this.target).onAbort();
				app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			// Kinds without their own case land here, and target must then be a LoadCallback; the
			// pack browser handles its own error, while the bundles screen replaces its loading
			// view with a logged, translated error label.
			default: {
				if (((app.bundles.ui.LoadCallback) this.target).first instanceof app.bundles.ui.PackBrowserScreen) {
					// the pack browser's load: it shows its own error
					((app.bundles.ui.LoadCallback) this.target).onFailure(error);
					return;
				}
				app.bundles.ui.BundlesScreen screen = (app.bundles.ui.BundlesScreen) ((app.bundles.ui.LoadCallback) this.target).first;
				app.model4.LinearLayout content = screen.content;
				content.remove(screen.loadingView);
				app.crash.Diagnostics.logErrorException("Error loading bundles list.", error);
				content.addChild(app.ui13.GameBase.textLabel(app.ui13.GameBase.translate("ErrorLoadingBundlesETC[i18n]: Error loading bundles.")), false);
				return;
			}
		}
	}

	@Override
	public final void onSuccess() {
		// Each case applies the loaded result for its kind; many first hide the context label and
		// end by refreshing the affected view.
		switch (this.kind) {
			// Hides the label; the loaded item goes to the editor listener only when the
			// template's listener reference is set, and the item view is refreshed either way.
			case 0: {
				((app.gameui.Label) this.context).hide();
				ItemEditor editor = (ItemEditor) ((Border) this.target).owner;
				app.version.ScreenHolder holder = editor.template;
				app.account.UserItem item = (app.account.UserItem) this.callback;
				ItemEditorListener listener = (ItemEditorListener) ((app.callbacks.ListenerRef) holder.screenId).callback;
				if (listener != null) {
					listener.applyItem(item);
				}
				editor.itemView.refreshItems();
				return;
			}
			// Replaces the loading view with the results view and adds the results only if they
			// are not already a child, so a repeated success does not add them twice.
			case 1: {
				app.avatar2.AvatarMakerScreen screen = (app.avatar2.AvatarMakerScreen) this.target;
				app.model4.LinearLayout content = screen.content;
				content.remove(screen.loadingView);
				app.gui.column.ResultsPanel results = screen.resultsView;
				if (!content.contains(results)) {
					content.addChild(results, true);
				}
				// For each loaded feature, its layer key is looked up in the id map held in
				// callback, and 0 is used when the key is missing before the feature is bound with
				// that id.
				for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).buffer.size; ++i) {
					app.avatar.Feature entry = (app.avatar.Feature) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).get((long) i);
					app.ids.LongMap ids = (app.ids.LongMap) ((app.asset.ValueHolder) this.callback).value;
					app.avatar.LayerKey key = entry.key;
					long id = ids.buffer.order.lookup(key, 0);
					screen.avatarSource.bindFeature(entry, id);
				}
				return;
			}
			// After the kick message, which appears only when a panel provider exists, the user is
			// removed from the activity view and from all four presenter maps before the ratings
			// are redrawn.
			case 2: {
				((app.gameui.Label) this.context).hide();
				app.daemon.ComponentProvider provider = app.state.GameRegistry.context;
				if (provider != null) {
					provider.getPanel().showMessage(app.ui13.GameBase.translate("PlayerKicked[i18n]: Player Kicked"));
				}
				app.collect.Builder builder = (app.collect.Builder) this.target;
				app.screens.ActivityScreen view = (app.screens.ActivityScreen) ((app.screens.RatingsPresenter) builder.secondary).target;
				app.account.UserId user = (app.account.UserId) this.callback;
				view.removeItem(user);
				app.screens.RatingsPresenter presenter = (app.screens.RatingsPresenter) builder.secondary;
				presenter.ratings.remove(user);
				presenter.titles.remove(user);
				presenter.summaries.remove(user);
				presenter.dates.remove(user);
				app.screens.RatingsPresenter.refreshRatings(presenter);
				return;
			}
			// Activates the loaded localizer for the settings, makes the chosen locale current,
			// stores and saves it in the settings, then asks the language panel's Updatable, if
			// set, to refresh.
			case 3: {
				app.i18n.Localizer localizer = (app.i18n.Localizer) ((app.asset.Holder) this.context).value;
				app.collect.ActionTask task = (app.collect.ActionTask) this.target;
				app.i18n.ActiveBundle.setActive(localizer, (app.client.GameSettings) task.source);
				app.client.GameSettings settings = (app.client.GameSettings) task.source;
				// getClass throws NullPointerException when the task has no settings, so that case
				// fails before the current locale changes.
				settings.getClass();
				locale.AppLocale locale = (locale.AppLocale) this.callback;
				AppLocale.setCurrent(locale);
				settings.language = locale;
				settings.save();
				Updatable updatable = (Updatable) ((app.callbacks.SettingsPanel) ((LanguageListPanel) task.extra).holder.delegate).callback;
				if (updatable != null) {
					updatable.update();
				}
				return;
			}
			// Context and callback are the two strings passed to register; the screen stops being
			// busy, login is enabled again, and the dialog is refreshed and then hidden.
			case 4: {
				RegisterButtonAction action = (RegisterButtonAction) this.target;
				action.screen.host.register((String) this.context, (String) this.callback);
				action.screen.content.setBusy(false);
				LoginScreen.setLoginDisabled(action.screen, false);
				action.screen.dialog.refreshItems();
				// logged in: the dialog closes, as it does after a registration
				action.screen.dialog.hide();
				return;
			}
			// Unlike kind 4, the content stays busy; the username editor opens for the current
			// user and the host connection is closed afterwards.
			case 5: {
				DispatchCallback owner = (DispatchCallback) this.target;
				RegisterButtonAction action = (RegisterButtonAction) owner.target;
				action.screen.host.register((String) this.context, (String) this.callback);
				action.screen.content.setBusy(true);
				LoginScreen.setLoginDisabled(action.screen, false);
				action.screen.dialog.refreshItems();
				app.ui11.PageFactory.openUsernameEditor(app.state.GameRegistry.context, action.screen.theme.currentUser, true, null);
				action.screen.host.disconnect();
				return;
			}
			// Appends the newly added updates, when present, to the task's participant store, then
			// applies the updates, participants and the next store to the folder sync, using the
			// task's replace flag.
			case 6: {
				app.asset.Holder added = (app.asset.ValueHolder) this.context;
				Object addedValue = added.value;
				app.mail.SaveTask task = (app.mail.SaveTask) this.target;
				app.asset.Holder payload = (app.asset.ValueHolder) task.payload;
				if (addedValue != null) {
					for (int i = 0; (long) i < ((app.ids.EntryStore) added.value).buffer.size; ++i) {
						app.ids.EntryStore source = (app.ids.EntryStore) added.value;
						((app.ids.EntryStore) payload.value).add((topic.Update) source.get((long) i));
					}
				}
				app.ids.EntryStore updates = (app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value;
				app.ids.EntryStore participants = (app.ids.EntryStore) payload.value;
				app.ids.EntryStore extra = (app.ids.EntryStore) ((app.asset.ValueHolder) task.next).value;
				app.mail.FolderSync.applyUpdate((app.mail.FolderSync) task.target, task.replace, updates, participants, extra);
				return;
			}
			// Wraps the single loaded topic in a new one-element store so it can go through
			// applyUpdate with the participant list.
			case 7: {
				app.ids.EntryStore messages = new app.ids.EntryStore(1L);
				messages.add((topic.Topic) ((app.asset.ValueHolder) this.context).value);
				app.callbacks.ResultCallback action = (app.callbacks.ResultCallback) this.target;
				topic.KindKey discussion = (topic.KindKey) action.listener;
				boolean group = discussion.getKind().isMany();
				app.asset.Holder participants = (app.asset.ValueHolder) this.callback;
				app.mail.FolderSync sync = (app.mail.FolderSync) action.payload;
				// For group discussions only, every loaded participant takes the snapshot's parent
				// and archived values, and each subscriber not yet among the participants gets a
				// new Update with the same values.
				if (group) {
					topic.Snapshot entry = sync.findEntry(discussion);
					for (int i = 0; (long) i < ((app.ids.EntryStore) participants.value).buffer.size; ++i) {
						topic.Update participant = (topic.Update) ((app.ids.EntryStore) participants.value).get((long) i);
						participant.change = entry.parent;
						participant.flag = entry.archived;
					}
					for (int i = 0; i < entry.subscribers.list.size; ++i) {
						app.account.UserId member = ((topic.Handle) entry.subscribers.getValue(i)).target;
						boolean found = false;
						app.ids.EntryStore current = (app.ids.EntryStore) participants.value;
						// The scan only sets found; it does not stop at the first match, so the
						// whole participant list is checked for each subscriber.
						for (int j = 0; (long) j < current.buffer.size; ++j) {
							if (member.equals(((topic.Update) current.get((long) j)).id.getSecond())) {
								found = true;
							}
						}
						if (!found) {
							topic.SortKey parent = entry.parent;
							boolean archived = entry.archived;
							if (!discussion.getKind().isMany()) {
								throw new app.error2.ArenaException("Not a group discussion.", 0);
							}
							topic.PairKey id = new topic.PairKey(discussion, member);
							topic.Update participant = new topic.Update(id);
							participant.attachment = null;
							participant.content = null;
							participant.change = parent;
							participant.flag = archived;
							current.add(participant);
						}
					}
				}
				// Applies the message and participants without replace and without an extra store.
				app.mail.FolderSync.applyUpdate(sync, false, messages, (app.ids.EntryStore) participants.value, null);
				return;
			}
			case 8:
				this.handleResult(null);
				return;
			// Hides the label and attaches the loaded file to the scenario document; the edit
			// selection becomes a new DateTime with the same millis as the map's default settings,
			// or null when there are none.
			case 9: {
				((app.gameui.Label) this.context).hide();
				app.boot.StateEdit edit = (app.boot.StateEdit) ((app.editor2.ScenarioEditor) this.target).delegate;
				app.editor7.MapValidatedBundle document = edit.document;
				document.context = (app.vfs.VfsFile) this.callback;
				app.time.DateTime modified = document.map.defaultSettings;
				app.time.DateTime selection;
				if (modified != null) {
					long millis = modified.millis;
					selection = new app.time.DateTime(millis);
				} else {
					selection = null;
				}
				edit.selection = selection;
				return;
			}
			// Same as kind 9, but the edit state is reached through the handler's owner chain
			// instead of directly from a scenario editor.
			case 10: {
				((app.gameui.Label) this.context).hide();
				app.boot.StateEdit edit = (app.boot.StateEdit) ((app.editor2.MenuActionHandler) ((app.editor4.I18nHandler) this.target).owner).owner.delegate;
				app.editor7.MapValidatedBundle document = edit.document;
				document.context = (app.vfs.VfsFile) this.callback;
				app.time.DateTime modified = document.map.defaultSettings;
				app.time.DateTime selection;
				if (modified != null) {
					long millis = modified.millis;
					selection = new app.time.DateTime(millis);
				} else {
					selection = null;
				}
				edit.selection = selection;
				return;
			}
			// For each loaded award, adds a right-aligned 32 by 32 icon view followed by a
			// vertical spacer of 3 to the container held in callback.
			case 11: {
				for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).buffer.size; ++i) {
					((icons.AwardSource) ((app.stats.view.ListPanel) this.target).owner).getClass();
					ContainerHandler handler = ((app.skin.GameClient) app.crash.Diagnostics.currentGame).createHandler();
					app.film.PictProxy icon = ((app.achievements.Award) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).get((long) i)).image;
					app.model4.AlignedWidget view = app.ui13.GameBase.alignRight(app.ui13.GameBase.sized(new app.model4.ContentView(handler, icon), 32, 32));
					app.model4.LinearLayout container = (app.model4.LinearLayout) this.callback;
					container.addChild(view, false);
					container.addChild(app.ui13.GameBase.verticalSpacer(3), false);
				}
				return;
			}
			// Context is a one-element int array shared by the handlers of one upload batch; each
			// completion increments it, and the success message appears once it reaches the list
			// size. Example: with a list of 3, the third completion shows it.
			case 12:
				if (++((int[]) this.context)[0] >= ((app.collect.ObjectList) this.callback).size) {
					app.callbacks.ResultCallback.showUploadSuccess((app.callbacks.ResultCallback) ((TaskRunner) this.target).payload);
				}
				return;
			// Hides the label; the loaded zone entry is bound only when the template's listener
			// reference holds agent info, and the dialog is refreshed either way.
			case 13: {
				((app.gameui.Label) this.context).hide();
				Border border = (Border) this.target;
				app.calendar.AgentInfo info = (app.calendar.AgentInfo) ((app.callbacks.ListenerRef) ((app.calendar.TemplateEditor) border.owner).template.screenId).callback;
				if (info != null) {
					((ViewBinder) ((app.calendar.ZoneBinding) info.binding).view).bindVersion((app.codec3.ZoneEntry) this.callback);
				}
				((app.calendar.TemplateEditor) border.owner).dialog.refreshItems();
				return;
			}
			// Drops the cached entry for the locale held in context before reporting success.
			case 14:
				((app.cache.locale.LocalizedCache) this.target).entries.remove((locale.AppLocale) this.context);
				((app.async.Completion) this.callback).onSuccess();
				return;
			// Merges the loaded sessions from context into the locale cache by node name; index
			// counts the waiters notified at the end.
			case 15: {
				int index = 0;
				for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).buffer.size; ++i) {
					app.pending.PendingSession session = (app.pending.PendingSession) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).get((long) i);
					app.collect.OrderedStore cache = ((app.cache.locale.LocaleSession) this.target).cache;
					String id = session.node.name();
					app.pending.PendingSession existing = (app.pending.PendingSession) cache.order.get(id);
					// A new name is cached, and when the session has a locale it also gets a
					// PendingUser in the file cache keyed by stamp, locale and name, with itself
					// as primary.
					if (existing == null) {
						((app.cache.locale.LocaleSession) this.target).cache.put(session.node.name(), session);
						app.cache.locale.LocaleSession localeSession = (app.cache.locale.LocaleSession) this.target;
						if (localeSession.locale != null) {
							app.collect.OrderedStore fileCache = localeSession.fileCache;
							app.pending.StampKey stamp = session.node.stampKey();
							locale.AppLocale locale = ((app.cache.locale.LocaleSession) this.target).locale;
							String keyId = session.node.name();
							app.pending.PendingUserKey key = new app.pending.PendingUserKey(stamp, locale, keyId);
							locale.AppLocale userLocale = ((app.cache.locale.LocaleSession) this.target).locale;
							app.pending.StampKey userStamp = session.node.stampKey();
							String userId = session.node.name();
							app.pending.PendingUserKey userKey = new app.pending.PendingUserKey(userStamp, userLocale, userId);
							app.pending.PendingUser user = new app.pending.PendingUser(userKey);
							user.primary = session;
							user.fallback = null;
							fileCache.put(key, user);
						}
					} else {
						// A known name keeps its existing object and has its fields overwritten,
						// so references held elsewhere see the new values.
						existing.node = session.node;
						existing.title = session.title;
						existing.headline = session.headline;
						existing.text = session.text;
						existing.tag = session.tag;
						existing.owner = session.owner;
						existing.locale = session.locale;
						existing.createdAt = session.createdAt;
						existing.updatedAt = session.updatedAt;
						existing.model = session.model;
						existing.freshAt = session.freshAt;
						existing.appLocale = session.appLocale;
					}
				}
				// Callback may hold no store. Each of its sessions becomes the fallback of the
				// PendingUser under its own node key; when none exists, one is built from the
				// cached session with the same name, which must already be in the cache.
				if (((app.asset.ValueHolder) this.callback).value != null) {
					for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).buffer.size; ++i) {
						app.pending.PendingSession session = (app.pending.PendingSession) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).get((long) i);
						app.collect.OrderedStore fileCache = ((app.cache.locale.LocaleSession) this.target).fileCache;
						app.pending.PendingUserKey key = session.node;
						app.pending.PendingUser user = (app.pending.PendingUser) fileCache.order.get(key);
						if (user == null) {
							app.collect.OrderedStore cache = ((app.cache.locale.LocaleSession) this.target).cache;
							String id = session.node.name();
							app.pending.PendingSession cached = (app.pending.PendingSession) cache.order.get(id);
							locale.AppLocale locale = session.node.locale();
							app.pending.StampKey stamp = cached.node.stampKey();
							String cachedId = cached.node.name();
							app.pending.PendingUserKey userKey = new app.pending.PendingUserKey(stamp, locale, cachedId);
							user = new app.pending.PendingUser(userKey);
							user.primary = cached;
							user.fallback = null;
							((app.cache.locale.LocaleSession) this.target).fileCache.put(session.node, user);
						}
						user.fallback = session;
					}
				}
				app.collect.OrderedStore fileCache = ((app.cache.locale.LocaleSession) this.target).fileCache;
				MultiComparator comparator = app.cache.locale.LocaleSession.POOL;
				// Sorts the file cache list with the shared comparator once all entries are in
				// place.
				fileCache.list.sort(comparator);
				// Raises the session token to the newest model stamp found in either loaded store;
				// a null token takes the first stamp.
				for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).buffer.size; ++i) {
					app.ids.SuidValue stamp = ((app.pending.PendingSession) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value).get((long) i)).model;
					app.ids.SuidValue token = ((app.cache.locale.LocaleSession) this.target).token;
					if (token == null || token.isBefore(stamp)) {
						((app.cache.locale.LocaleSession) this.target).token = stamp;
					}
				}
				if (((app.asset.ValueHolder) this.callback).value != null) {
					for (int i = 0; (long) i < ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).buffer.size; ++i) {
						app.ids.SuidValue stamp = ((app.pending.PendingSession) ((app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value).get((long) i)).model;
						app.ids.SuidValue token = ((app.cache.locale.LocaleSession) this.target).token;
						if (token == null || token.isBefore(stamp)) {
							((app.cache.locale.LocaleSession) this.target).token = stamp;
						}
					}
				}
				// Detaches the waiting list, records the sync time and clears stale, then calls
				// onDone on each waiter outside the lock.
				app.collect.ObjectList waiting;
				synchronized (((app.cache.locale.LocaleSession) this.target).lock) {
					app.cache.locale.LocaleSession localeSession = (app.cache.locale.LocaleSession) this.target;
					waiting = localeSession.pending;
					localeSession.pending = null;
					localeSession.lastSync = app.time.DateTime.currentMillis();
					((app.cache.locale.LocaleSession) this.target).stale = false;
				}
				if (waiting != null) {
					for (; index < waiting.size; ++index) {
						((core.DoneCallback) waiting.get(index)).onDone();
					}
				}
				return;
			}
			// Removes each PendingUser in the context array from the file cache by its key, then
			// reports success; kind 17 does the same but completes a ResultCallback.
			case 16: {
				for (int i = 0; i < ((app.pending.PendingUser[]) this.context).length; ++i) {
					((app.cache.locale.LocaleSession) this.target).fileCache.remove(((app.pending.PendingUser[]) this.context)[i].key);
				}
				((app.async.Completion) this.callback).onSuccess();
				return;
			}
			case 17: {
				for (int i = 0; i < ((app.pending.PendingUser[]) this.context).length; ++i) {
					((app.cache.locale.LocaleSession) this.target).fileCache.remove(((app.pending.PendingUser[]) this.context)[i].key);
				}
				((app.async.ResultCallback) this.callback).complete();
				return;
			}
			case 18:
				this.refreshStates();
				return;
			// Hides the label, selects the unblocked user on the page factory, and shows the
			// translated message on the user management screen's tab panel.
			case 19: {
				((app.gameui.Label) this.context).hide();
				app.backend.BackendRegistry registry = (app.backend.BackendRegistry) this.target;
				((app.ui11.PageFactory) registry.payload).setSelectedUser((app.account.UserId) this.callback);
				((app.ui.social.UserManagementPanel) ((app.payment.Payment) ((app.callback4.UiCallback) registry.extra).owner).panel).screen.tabs.getPanel()
						.showMessage(app.ui13.GameBase.translate("UserUnblocked[i18n]: User Unblocked"));
				return;
			}
			case 20:
				this.applyUpdates();
				return;
			// Removes only the first subscription whose key equals the user, also drops the user's
			// incoming flag, and then publishes the session state to the callback.
			case 21: {
				app.bond.BondSession session = (app.bond.BondSession) this.target;
				app.account.UserId user = (app.account.UserId) this.context;
				for (int i = 0; i < session.subscriptions.size; ++i) {
					if (((app.codec6.RelationNode) session.subscriptions.get(i)).getKey().equals(user)) {
						session.subscriptions.removeAt(i);
						break;
					}
				}
				session.incoming.remove(user);
				session.publishState((app.async.ResultCallback) this.callback);
				return;
			}
			// When the dialog's factory holds a bound action, the game info screen is filled from
			// its arguments, and the player slot button, if bound, gets the play's description for
			// the room name; the dialog is refreshed in every case.
			case 22: {
				((app.gameui.Label) this.context).hide();
				app.ui12.EditorDialog dialog = (app.ui12.EditorDialog) ((Border) this.target).owner;
				app.ui12.BoundAction action = (app.ui12.BoundAction) ((app.ui11.PageFactory) dialog.listener.factory).callback;
				if (action != null) {
					binding.ItemBinding args = action.bound;
					GameInfoScreen2 screen = (GameInfoScreen2) args.fourth;
					String label = (String) args.second;
					screen.populate((media.discovery.MatchRoom) args.first, (media.discovery.GameSession) args.third, label);
					IndexedSource source = ((GameInfoScreen2) args.fourth).playerSlot;
					app.codec5.Play play = (app.codec5.Play) this.callback;
					switch (source.index) {
						case 0: {
							app.ui12.BoundAction inner = (app.ui12.BoundAction) source.source.callback;
							if (inner != null) {
								binding.ItemBinding innerArgs = inner.bound;
								((PushButton) innerArgs.second).setText(app.ui13.GameBase.translate(play.describe(((media.discovery.RoomController) innerArgs.first).getName())));
							}
							break;
						}
						default: {
							app.ui12.BoundAction inner = (app.ui12.BoundAction) source.source.callback;
							if (inner != null) {
								binding.ItemBinding innerArgs = inner.bound;
								((PushButton) innerArgs.second).setText(app.ui13.GameBase.translate(play.describe(((media.discovery.RoomController) innerArgs.first).getName())));
							}
							break;
						}
					}
				}
				dialog.dialog.refreshItems();
				return;
			}
			// Updates the stored login password only when one was saved and it differs from the
			// new one, so settings that never kept a password stay without one.
			case 23: {
				((app.gameui.Label) this.context).hide();
				app.profile2.PasswordChangeScreen screen = (app.profile2.PasswordChangeScreen) ((Border) this.target).owner;
				app.client.GameSettings settings = (app.client.GameSettings) screen.settings.value;
				String saved = settings.loginPassword;
				if (saved != null) {
					String password = (String) this.callback;
					if (!app.util.Equality.areEqual(saved, password)) {
						settings.loginPassword = password;
						settings.save();
					}
				}
				// The password fields are cleared before the success notice, so the new password
				// does not stay on screen.
				screen.newPassword.setText("");
				screen.confirmPassword.setText("");
				app.editor.AbstractFontRenderer.showNotice(app.ui.state.NoticeType.SUCCESS, app.ui13.GameBase.translate("PasswordChanged[i18n]: Password Changed"),
						app.ui13.GameBase.translate("PasswordChangedETC[i18n]: You have successfully changed your password."));
				screen.window.refreshItems();
				return;
			}
			// Sends the room details for the administration screen's session, with a
			// DeferredCallback built from this handler and kind 8 to receive the result.
			case 24:
				((app.network.NetworkManager) ((UserAdministrationScreen) ((Border) this.target).owner).tabs.contextProvider).session
						.sendDetails(new app.action2.DeferredCallback(this, 8), (app.account.Room) this.callback);
				return;
			// Removes the user from the watchers before asking for the online state again, and the
			// callback gets that request's outcome.
			case 25: {
				chat.ChatSession session = (chat.ChatSession) this.target;
				app.account.UserId user = (app.account.UserId) this.context;
				session.watchers.remove(user);
				session.requestOnlineState((app.async.Completion) this.callback);
				return;
			}
			// When the account is already cached, the cached object copies the loaded data and is
			// kept, so holders of the old reference see the update; otherwise the loaded account
			// is cached.
			case 26: {
				chat.UserManager cache = (chat.UserManager) this.target;
				app.cache.TimedLruCache statuses = cache.userCache;
				app.account.Account status = (app.account.Account) this.context;
				app.account.Account existing = (app.account.Account) statuses.get(status.key);
				if (existing != null) {
					existing.copyFrom(status);
					status = existing;
				}
				cache.userCache.put(status.key, status);
				((app.async.ResultCallback) this.callback).complete();
				return;
			}
			// The loaded profile updates the current profile when the owners match and a cached
			// profile only if one exists; no new cache entry is created.
			case 27: {
				chat.UserManager cache = (chat.UserManager) this.target;
				app.account.Room current = cache.currentProfile;
				app.account.Room profile = (app.account.Room) this.context;
				if (current != null && current.owner.equals(profile.owner)) {
					cache.currentProfile.copyFrom(profile);
				}
				app.account.UserId user = profile.owner;
				app.cache.TimedLruCache profiles = cache.profileCache;
				if (profiles.containsKey(user)) {
					((app.account.Room) profiles.get(profile.owner)).copyFrom(profile);
				}
				((app.async.ResultCallback) this.callback).complete();
				return;
			}
			// a game of the games list: the room took the join (GamesListScreen.joinGame)
			case 30:
				app.ui12.GamesListScreen.openJoined((media.discovery.RoomController) this.target);
				return;
			// a competition's room took the join (BackendRegistry 19): its controls take touches
			// again, and the official events load again, with the player's enrolment
			case 31:
				((app.gameui.Label) this.context).hide();
				((app.backend.BackendRegistry) this.target).onAbort();
				((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).taskRunner.fetcher.markStale();
				return;
			// Requests the bundle editor's bundle by id, with a UiCallback from this handler and
			// kind 20 to receive the reply.
			case 28:
				((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).api.request(app.flags.Requests.DEFAULT)
						.send(new app.callback4.UiCallback(this, 20), ((app.bundles.ui.BundleEditor) ((Border) ((ActionResultHandler) this.target).border).owner).bundle.id);
				return;
			// Target is a LoadCallback whose second and third holders give bundles and sheets,
			// while context and callback give states and enrollments; enrollments may be null.
			default: {
				app.bundles.ui.LoadCallback task = (app.bundles.ui.LoadCallback) this.target;
				app.ids.EntryStore bundles = (app.ids.EntryStore) ((app.asset.ValueHolder) task.second).value;
				app.ids.EntryStore sheets = (app.ids.EntryStore) ((app.asset.ValueHolder) task.third).value;
				app.ids.EntryStore states = (app.ids.EntryStore) ((app.asset.ValueHolder) this.context).value;
				app.ids.EntryStore enrollments = (app.ids.EntryStore) ((app.asset.ValueHolder) this.callback).value;
				if (task.first instanceof app.bundles.ui.PackBrowserScreen) {
					// the pack browser's load: its rows show the packs with their rating sheets and ballots
					((app.bundles.ui.PackBrowserScreen) task.first).showPacks(bundles, states, enrollments);
					return;
				}
				app.bundles.ui.BundlesScreen screen = (app.bundles.ui.BundlesScreen) task.first;
				app.model4.LinearLayout list = screen.list;
				list.removeAllChildren();
				app.model4.LinearLayout content = screen.content;
				content.removeAllChildren();
				content.addChild(list, true);
				// A non-empty bundle list shows the header only while nothing is selected, then
				// builds one row per bundle.
				if (bundles.buffer.size != 0L) {
					if (screen.selected == null) {
						list.addChild(screen.header, false);
					}
					for (int i = 0; (long) i < bundles.buffer.size; ++i) {
						app.modpack.Bundle bundle = (app.modpack.Bundle) bundles.get((long) i);
						boolean enrolled = false;
						// A bundle counts as enrolled when any sheet with category id -100 has a
						// template equal to one in the matching registry entry's template array;
						// the labelled break leaves both loops at the first hit.
						search:
						for (int j = 0; (long) j < sheets.buffer.size; ++j) {
							app.inventory.PlaySheet sheet = (app.inventory.PlaySheet) sheets.get((long) j);
							if (sheet.category.id == -100) {
								app.backend.BackendRegistry match = ((app.client.BundleIndex) screen.provider.bundleSource).find(bundle, true);
								if (match != null) {
									app.inventory.SheetTemplate template = sheet.template;
									app.inventory.SheetTemplate[] templates = (app.inventory.SheetTemplate[]) match.extra;
									for (int t = 0; t < templates.length; ++t) {
										if (app.util.Equality.areEqual(template, templates[t])) {
											enrolled = true;
											break search;
										}
									}
								}
							}
						}
						// Takes the first state whose key equals the bundle id; the pair is built
						// from id and version, but only its first element, the id, is compared.
						app.rating.BundleSheet state = null;
						for (int j = 0; (long) j < states.buffer.size; ++j) {
							app.rating.BundleSheet candidate = (app.rating.BundleSheet) states.get((long) j);
							if (candidate != null) {
								app.modpack.BundleId id = bundle.id;
								app.version.Version version = bundle.version;
								if (((app.modpack.BundleId) new app.ids.ComparablePair(id, version).first).equals(candidate.key)) {
									state = (app.rating.BundleSheet) states.get((long) j);
									break;
								}
							}
						}
						app.rating.BundleEnrollment enrollment;
						if (enrollments != null) {
							enrollment = null;
							for (int j = 0; (long) j < enrollments.buffer.size; ++j) {
								app.rating.BundleEnrollment candidate = (app.rating.BundleEnrollment) enrollments.get((long) j);
								if (candidate != null) {
									app.modpack.BundleId id = bundle.id;
									app.version.Version version = bundle.version;
									if (((app.modpack.BundleId) new app.ids.ComparablePair(id, version).first).equals((app.ids.Value) candidate.key.ids.first)) {
										enrollment = (app.rating.BundleEnrollment) enrollments.get((long) j);
										break;
									}
								}
							}
							// A bundle with a state but no enrollment gets an empty one for the
							// current user, which is also appended to the enrollment store.
							if (state != null && enrollment == null) {
								app.account.UserId user = ((app.network.NetworkManager) screen.provider.services).session.getUser();
								app.ids.Value key = state.key;
								app.rating.EnrollmentKey enrollmentKey = new app.rating.EnrollmentKey(key, user);
								enrollment = new app.rating.BundleEnrollment(enrollmentKey);
								enrollment.detail = null;
								enrollments.add(enrollment);
							}
						} else {
							enrollment = null;
						}
						app.bundles.ui.BundleRow row = new app.bundles.ui.BundleRow((app.bundles.ui.BundleStyle) icons.StyleRegistry.INSTANCE.get(app.bundles.ui.BundleStyle.KEY), screen.provider);
						row.bind(bundle, enrolled, null, state, enrollment, true);
						row.listener = new app.bundles.ui.RowListener(screen, 0);
						// Rows are added only while the list is active, though each one is still
						// built and bound.
						if (list.isActive()) {
							list.addChild(row, false);
						}
					}
					// With no selection, the selection is refreshed and the sorter is not set;
					// with a selection, the list is sorted by ORDER.
					if (screen.selected == null) {
						screen.refreshSelection();
						return;
					}
					list.setSorter(app.bundles.ui.BundlesScreen.ORDER);
					return;
				}
				list.addChild(app.ui13.GameBase.textLabel(app.ui13.GameBase.translate("NoBundlesFoundETC[i18n]: No bundles found.")), false);
				return;
			}
		}
	}

	/**
	 * Target is a FailureCallback whose owner's owner is the pool fetcher; target.target, context
	 * and callback are parallel ValueHolder arrays indexed by game slot, holding the games, their
	 * plays and their entries.
	 */
	public void refreshStates() {
		int index = 0;
		pool.PoolFetcher fetcher = (pool.PoolFetcher) ((app.tasks.CallbackTask) ((app.cache.locale.FailureCallback) this.target).owner).owner;
		// A stale fetcher clears every history link's entry and gives each link a new suid once
		// before the loaded data is applied.
		if (fetcher.stale) {
			fetcher.stale = false;
			for (int i = 0; i < fetcher.historyCache.list.size; ++i) {
				app.codec3.MilestoneLink link = (app.codec3.MilestoneLink) fetcher.historyCache.getValue(i);
				link.entry = null;
				link.suid = new app.ids.SuidValue(app.ids.Suid.generateDefault());
			}
		}
		app.cache.locale.FailureCallback owner;
		int slot = 0;
		// Runs once for each game slot; owner is read on every pass, so it is assigned before the
		// break and can be used for the lock below.
		while (true) {
			owner = (app.cache.locale.FailureCallback) this.target;
			app.asset.ValueHolder[] games = (app.asset.ValueHolder[]) owner.target;
			if (slot >= games.length) {
				break;
			}
			media.discovery.RoomController game = (media.discovery.RoomController) games[slot].value;
			if (game != null) {
				app.ranking2.RankingKey rankingKey = game.roomRequest.key;
				app.ids.EntryStore plays = (app.ids.EntryStore) ((app.asset.ValueHolder[]) this.context)[slot].value;
				if (plays != null) {
					// A play is attached to each history link whose ranking key and play key both
					// match, and each such link gets a new suid.
					for (int i = 0; (long) i < plays.buffer.size; ++i) {
						app.codec5.Play play = (app.codec5.Play) plays.get((long) i);
						if (play != null) {
							app.codec5.PlayKey playKey = play.playKey;
							for (int j = 0; j < fetcher.historyCache.list.size; ++j) {
								app.codec3.MilestoneLink link = (app.codec3.MilestoneLink) fetcher.historyCache.getValue(j);
								if (link.milestone.rankingKey.equals(rankingKey) && link.milestone.playKey.equals(playKey)) {
									app.codec5.PlayKey linkKey = link.milestone.playKey;
									if (play.playKey.equals(linkKey)) {
										link.play = play;
										link.suid = new app.ids.SuidValue(app.ids.Suid.generateDefault());
									}
								}
							}
						}
					}
				}
				app.ids.EntryStore entries = (app.ids.EntryStore) ((app.asset.ValueHolder[]) this.callback)[slot].value;
				if (entries != null) {
					// Entries are matched the same way and stored in link.entry, again with a new
					// suid.
					for (int i = 0; (long) i < entries.buffer.size; ++i) {
						app.codec5.PlayEntry entry = (app.codec5.PlayEntry) entries.get((long) i);
						if (entry != null) {
							app.codec5.PlayKey playKey = entry.getPlayKey();
							for (int j = 0; j < fetcher.historyCache.list.size; ++j) {
								app.codec3.MilestoneLink link = (app.codec3.MilestoneLink) fetcher.historyCache.getValue(j);
								if (link.milestone.rankingKey.equals(rankingKey) && link.milestone.playKey.equals(playKey)
										&& entry.getPlayKey().equals(link.milestone.playKey)) {
									link.entry = entry;
									link.suid = new app.ids.SuidValue(app.ids.Suid.generateDefault());
								}
							}
						}
					}
				}
			}
			++slot;
		}
		app.collect.ObjectList waiting;
		// Detaches the fetcher's batch, records the fetch time and clears retryLater, then calls
		// onSuccess on each waiter outside the lock.
		synchronized (((pool.PoolFetcher) ((app.tasks.CallbackTask) owner.owner).owner).lock) {
			pool.PoolFetcher pool = (pool.PoolFetcher) ((app.tasks.CallbackTask) ((app.cache.locale.FailureCallback) this.target).owner).owner;
			waiting = pool.batch;
			pool.batch = null;
			pool.lastFetchTime = app.time.DateTime.currentMillis();
			((pool.PoolFetcher) ((app.tasks.CallbackTask) ((app.cache.locale.FailureCallback) this.target).owner).owner).retryLater = false;
		}
		if (waiting != null) {
			for (; index < waiting.size; ++index) {
				((app.async.Completion) waiting.get(index)).onSuccess();
			}
		}
	}

	/**
	 * Called with null on success and with the error on failure. With a file in callback, an
	 * ErrorTask of kind 18 carrying the error is submitted to the scenario editor for that file;
	 * otherwise the label is hidden and onBinaryUpdated ends the application.
	 */
	public void handleResult(Exception error) {
		app.vfs.VfsFile file = (app.vfs.VfsFile) this.callback;
		if (file != null) {
			app.editor2.ScenarioEditor editor = ((app.editor2.MenuActionHandler) ((app.tasks2.ActionTask) ((app.editor4.I18nHandler) this.target).owner).arg).owner;
			ErrorTask task = new ErrorTask(this, error, 18);
			// getClass throws NullPointerException when the owner chain yields no editor, before
			// the task is submitted.
			editor.getClass();
			app.editor2.ScenarioEditor.submitTask(task, file);
			return;
		}
		((app.gameui.Label) this.context).hide();
		onBinaryUpdated(error);
	}

	/**
	 * Takes the context before the callback, the reverse of the Label constructor's order.
	 */
	public FailureHandler(Object target, Object context, Object callback, int kind) {
		this.kind = kind;
		this.target = target;
		this.context = context;
		this.callback = callback;
	}
}
