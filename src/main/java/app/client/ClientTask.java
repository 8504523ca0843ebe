/*
 * Runs one of four continuations, chosen by kind, and casts its six generic Object fields to
 * whatever that continuation needs. Kind 1 filters reminder and member lists and loads them into a
 * schedule screen and its list model. Kind 2 collects distinct users from account entries and asks
 * the session for them. Kind 0 loads game options and reports them. Any other kind changes or
 * removes a team entry in a user manager. onError handles failures per kind, and for kind 0 it
 * falls through to execute.
 */
package app.client;

import app.account.AccountEntry;
import app.account.Team;
import app.account.UserId;
import app.account.UserType;
import app.achievements.AchievementData;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.cache.TimedLruCache;
import app.calendar.ScheduleScreen;
import app.calendar.ScheduleStore;
import app.codec3.Objective;
import app.codec3.ZoneEntry;
import app.collect.Config;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.flags.AccessPolicy;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.payment.PaymentHolder;
import app.ranking2.RankedPlayer;
import app.setup.GameOptions;
import app.system.DeviceInfo;
import app.ui.state.Visibility;
import app.util.ArrayUtils;
import app.vfs.VfsFile;
import chat.UserManager;
import errors.ValidationException;
import locale.AppLocale;
import security.keys.Rank;
import app.async.ResultCallback;

public final class ClientTask extends ResultCallback {

	/**
	 * Each Object field means something different for each kind; the constructors decide which
	 * argument goes where, and execute casts it back.
	 */
	public final Object listener;

	public final Object target;

	public final Object context;

	public final Object request;

	public final Object members;

	public final Object source;

	// Selects which of the bundled continuations this task runs.
	public final int kind;

	@Override
	public final void onError(Exception error) {
		// Kind 1 hides the screen root before showing the error popup, kind 2 only shows the
		// popup, and other kinds hand the error to the listener's fail.
		switch (this.kind) {
			case 1:
				((ScheduleScreen) this.target).root.hide();
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;

			case 2:
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;

			case 0:
				Diagnostics.logSevere("Error loading user preferences (continuing nevertheless).", error);
				// Running the success path after logging means the options are still loaded and
				// reported when reading preferences fails.
				this.execute();
				return;

			default:
				((ResultCallback) this.listener).fail(error);
				return;
		}
	}

	@Override
	public final void execute() {
		switch (this.kind) {
			case 1: {
				final ScheduleScreen screen = ((ScheduleScreen) this.target);
				final LinearLayout list = screen.addButtonBar;
				list.detachChild(screen.addEventRow);
				// The toolbar is shown only when AccessPolicy grants the session access; otherwise
				// it is hidden with INVISIBLE_GONE.
				screen.toolbar.setVisibility(AccessPolicy.canAccess(((NetworkManager) ((ComponentProvider) this.context).contextProvider).session, false) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
				// Removes each reminder whose award equals any UsageTracker.TIMESTAMPS entry. With
				// [A, B, C] and B matching, i=1 removes B and C shifts to index 1, so the
				// decrement lets the next pass check C.
				for (int i = 0; i < ((EntryStore) ((ValueHolder) this.request).value).buffer.size; i++) {
					for (int p = 0; p < UsageTracker.TIMESTAMPS.length; p++) {
						if (UsageTracker.TIMESTAMPS[p].equals(((AchievementData) ((EntryStore) ((ValueHolder) this.request).value).get(i)).award)) {
							((EntryStore) ((ValueHolder) this.request).value).remove(i);
							// check this index again, the next entry has moved into it
							i--;
							// Stops comparing once the entry has been removed, because index i now
							// holds a different entry.
							break;
						}
					}
				}
				final ValueHolder memberHolder = ((ValueHolder) this.members);
				// Walks backwards so a removal only shifts entries that have already been checked.
				for (int index = ((EntryStore) memberHolder.value).buffer.size - 1; index >= 0; index--) {
					if (!((RankedPlayer) ((EntryStore) memberHolder.value).get(index)).isActive) {
						((EntryStore) memberHolder.value).remove(index);
					}
				}
				final EntryStore eventStore = ((EntryStore) ((ValueHolder) this.source).value);
				// Each array is sized from the store's current size, so it takes the contents left
				// after the filtering above.
				final ZoneEntry[] events = new ZoneEntry[eventStore.buffer.size];
				eventStore.copyInto(events);
				screen.eventItems = events;
				final EntryStore memberStore = ((EntryStore) memberHolder.value);
				final RankedPlayer[] players = new RankedPlayer[memberStore.buffer.size];
				memberStore.copyInto(players);
				screen.taskItems = players;
				final EntryStore reminderStore = ((EntryStore) ((ValueHolder) request).value);
				final AchievementData[] reminderItems = new AchievementData[reminderStore.buffer.size];
				reminderStore.copyInto(reminderItems);
				screen.reminders = reminderItems;
				// The list model gets the same array references as the screen, so both see
				// identical contents.
				final ScheduleStore model = (ScheduleStore) screen.listAdapter.target;
				model.eventItems = screen.eventItems;
				model.taskItems = screen.taskItems;
				model.reminders = reminderItems;
				// The contains check stops a repeated run from adding the list view twice.
				if (!list.contains(screen.listView)) {
					list.addChild(screen.listView, true);
				}
				// Each Objective in the listener's store is bound to the adapter in store order.
				for (int n = 0; n < ((EntryStore) ((ValueHolder) listener).value).buffer.size; n++) {
					screen.listAdapter.bindResults((Objective) ((EntryStore) ((ValueHolder) listener).value).get(n));
				}
			}
			break;

			case 2: {
				// Collects each user at most once; the payment owner is skipped in both passes
				// below.
				final EntryList users = new EntryList(32L);
				// For each context holder, a user is collected only if the device fingerprint is
				// not in DeviceInfo.KNOWN_MACS. A holder with no qualifying entry has its buffer
				// cleared.
				for (int h = 0; h < ((ObjectList) this.context).size; h++) {
					boolean found = false;
					for (int a = 0; a < ((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).buffer.size; a++) {
						if (!((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).get(a)).user.equals(((PaymentHolder) this.target).owner)) {
							if (ArrayUtils.indexOfObject(DeviceInfo.KNOWN_MACS, ((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).get(a)).device.fingerprint) < 0) {
								if (!users.contains(((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).get(a)).user)) {
									users.add(((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).get(a)).user);
								}
								found = true;
							}
						}
					}
					if (!found) {
						((EntryStore) ((ValueHolder) ((ObjectList) this.context).get(h)).value).buffer.clear();
					}
				}
				// This pass over the request holders works the same way but skips the fingerprint
				// check. After it, the session is asked for all collected users, with a new
				// callback built from this task and 2.
				for (int j = 0; j < ((ObjectList) this.request).size; j++) {
					boolean found = false;
					for (int c = 0; c < ((EntryStore) ((ValueHolder) ((ObjectList) this.request).get(j)).value).buffer.size; c++) {
						if (!((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.request).get(j)).value).get(c)).user.equals(((PaymentHolder) this.target).owner)) {
							if (!users.contains(((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.request).get(j)).value).get(c)).user)) {
								users.add(((AccountEntry) ((EntryStore) ((ValueHolder) ((ObjectList) this.request).get(j)).value).get(c)).user);
							}
							found = true;
						}
					}
					if (!found) {
						((EntryStore) ((ValueHolder) ((ObjectList) this.request).get(j)).value).buffer.clear();
					}
				}
				((NetworkManager) ((app.ui11.AccountMatchesPage) ((PaymentHolder) this.target).action).pageState.provider).session.getUsers(new app.callback4.ResultCallback(this, 2), users);
			}
			break;

			case 0: {
				final Config config = (Config) ((Holder) this.source).value;
				final GameSettings settings = (GameOptions) this.context;
				// The file, locales and config are passed to load together, and the loaded options
				// are then stored in the result holder before the progress callback gets them.
				settings.load((VfsFile) this.request, (AppLocale[]) this.members, config);
				((Holder) this.listener).value = settings;
				((ProgressCallback) this.target).onResult(settings);
			}
			break;

			default: {
				final UserManager manager = ((UserManager) this.target);
				// When context is not the manager's current user nothing is changed, but the
				// listener still gets succeed.
				if (((UserId) this.context).equals(manager.getUser())) {
					final TimedLruCache clanCache = manager.clanCache;
					// A null rank removes the first team whose first user equals members; a
					// non-null rank updates that team instead. Either way, a CLAN target also
					// updates the clan cache for context.
					if ((Rank) this.request == null) {
						if (manager.teams != null) {
							for (int i = 0; i < manager.teams.buffer.size; i++) {
								if (((Team) manager.teams.get(i)).getFirstUser().equals((UserId) this.members)) {
									manager.teams.remove(i);
									if (((UserId) this.members).getType() == UserType.CLAN) {
										clanCache.put((UserId) this.context, null);
									}
									break;
								}
							}
						}
					} else {
						if (manager.teams != null) {
							for (int i = 0; i < manager.teams.buffer.size; i++) {
								if (((Team) manager.teams.get(i)).getFirstUser().equals((UserId) this.members)) {
									final Team team = (Team) manager.teams.get(i);
									final String moniker = (String) this.source;
									// Monikers over 16 characters fail the listener before the
									// team is changed.
									if (moniker != null && moniker.length() > 16) {
										((ResultCallback) this.listener).fail(new ValidationException("Team role moniker is too long.", 0));
										// Returning here skips succeed, so the listener receives
										// only the failure.
										return;
									}
									// Rank and moniker are assigned together, and only after the
									// length check has passed.
									team.owner = (Rank) this.request;
									team.name = moniker;
									if (((UserId) this.members).getType() == UserType.CLAN) {
										clanCache.put((UserId) this.context, (Team) manager.teams.get(i));
									}
									break;
								}
							}
						}
					}
				}
				((ResultCallback) this.listener).succeed();
			}
			break;
		}
	}

	/**
	 * Builds a kind 0 task: options go to context, the file to request, locales to members, the
	 * config holder to source, the result holder to listener and the callback to target.
	 */
	public ClientTask(GameOptions options, VfsFile file, AppLocale[] locales, Holder configHolder, Holder resultHolder, ProgressCallback callback) {
		super();
		this.kind = 0;
		this.context = options;
		this.request = file;
		this.members = locales;
		this.source = configHolder;
		this.listener = resultHolder;
		this.target = callback;
	}

	/**
	 * The general constructor stores arguments unchanged, so callers must supply objects of the
	 * types that the chosen kind's branch casts to.
	 */
	public ClientTask(Object target, Object context, Object request, Object members, Object source, Object listener, int kind) {
		super();
		this.kind = kind;
		this.target = target;
		this.context = context;
		this.request = request;
		this.members = members;
		this.source = source;
		this.listener = listener;
	}

}
