/*
 * Delivers the outcome of many different asynchronous requests, choosing what to do by the integer
 * kind fixed at construction and casting the untyped owner and context to whatever that kind
 * expects. onSuccess and onFailure each switch on kind. Success branches update caches or screens,
 * resolve waiting completions, or start follow-up loads. Those loads are gathered by an
 * AsyncLoader and handed to a CallbackTask or StatisticsView2. Failure branches log, restore or
 * deactivate the UI the request changed, or pass the error on. Kind 3 has two forms told apart by
 * whether context is an Object[]; a creator that pairs the wrong owner or context with a kind gets
 * a ClassCastException in the branch that casts it.
 */
package app.profile2;

import java.util.Arrays;

import app.menu2.ActionCallback;
import app.actions.PackMenu;
import app.async.Callback;
import app.events2.Listener;
import session.BootSession;
import app.builds.BuildTask;
import app.modpack.Bundle;
import app.bundles.BundleEntry;
import app.modpack.ModRecord;
import app.cache.locale.LocalizedCache;
import app.cachekeys.CacheKeys;
import connection.Connection;
import app.callback.CallbackRouter;
import app.asset.Holder;
import app.collections.DataNode;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.task.MultiComparator;
import app.daemon.ComponentProvider;
import app.config.ConfigReport;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.downloads.BundleDetailsView;
import app.bundles.ui.DownloadInfoScreen;
import app.bundles.ui.MapDownloadScreen;
import app.editing.EditorHandler;
import app.callbacks.StateUpdater;
import app.editor.AbstractFontRenderer;
import app.format.ByteUnit;
import app.format.FormatBase;
import app.format.SizeFormat;
import app.ui13.GameBase;
import app.layout2.Orientation;
import net.rallaro.HostPortList;
import icons.IconLinkResolver;
import topic.InviteType;
import app.model4.AlignedWidget;
import widget.Element;
import app.layoutrules.SizeRule;
import app.collect.ObjectList;
import app.collect.WeaponValue;
import app.asset.AsyncLoader;
import app.async.Completion;
import app.asset.ValueHolder;
import app.crash.Diagnostics;
import app.logs.KnownServer;
import app.editor6.MapInfoView;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.screens.MeetupActions;
import app.metrics.SampleInfo;
import app.model.Binding;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.responses.ResponseHandler;
import packs.PackEntry;
import app.pack.PackLoader;
import app.packtasks.PackSizeCallback;
import security.keys.Permissions;
import app.ranking2.RankedPlayer;
import app.codec5.GameRecord;
import app.ranking2.RankingKey;
import app.state.GameRegistry;
import app.replies.ReplyHandler;
import app.callback4.ResultCallback;
import app.view4.RoomRegistry;
import app.view5.ScreenController;
import app.search.PermissionsLoadedTask;
import app.dashboard.DashboardPage;
import app.dashboard.LogActionHandler;
import app.dashboard.MetricsPage;
import app.dashboard.StatsPage;
import app.dashboard.ServerListPanel;
import app.session.SessionServices;
import app.session.SlotTable;
import app.server.DatabaseGameSession;
import bounds.ExtremaGroup;
import app.mail.SyncManager;
import app.tasks.CallbackTask;
import text.markup2.TextRope;
import app.skin.Skin;
import app.time.DateTime;
import chat.UserManager;
import app.account.Account;
import app.account.Period;
import app.account.Room;
import app.account.UserId;
import app.account.UserType;
import app.info.AppUtils;
import app.gameui.Label;
import app.io.RequestWriter;
import app.workspace.EditorContext;

public final class TaskCallback extends Callback {

	/**
	 * Selects the branch in both onSuccess and onFailure; kinds 0 to 16 have their own cases, and
	 * any other value falls to the default branches, which expect a GameRecord result and
	 * DatabaseGameSession owner on success and a Completion context on failure.
	 */
	public final int kind;
	/**
	 * Per-kind payload: a UserId for kinds 0 and 7, a Label for kinds 1, 6, 8, 10, 11, 12 and 13,
	 * the invitation text for kind 5, a UserType for kind 2, a KnownServer[] for kind 15, and for
	 * kind 3 either the Object[] member update or a ComponentProvider.
	 */
	public final Object context;
	/**
	 * Receiver of the outcome, cast per kind; for kind 5 it is the kind-6 TaskCallback that
	 * created this one, and the kind-5 failure path deactivates that callback's Label context.
	 */
	public final Object owner;

	public TaskCallback(Object owner, Object context, int kind) {
		super();
		this.kind = kind;
		this.context = context;
		this.owner = owner;
	}

	/**
	 * Kind 3 as the reply to a change of a clan member's rank and note: context holds the member,
	 * the rank, the clan, the note and the callback that hears the outcome.
	 */
	public TaskCallback(Object owner, UserId member, Object rank, UserId clan, String note, Completion callback, int kind) {
		// The five values sit at fixed indexes 0 to 4 that both handlers read for kind 3; an
		// Object[] context is what sends kind 3 to the member-update branch instead of the
		// statistics branch.
		this(owner, new Object[] { member, rank, clan, note, callback }, kind);
	}

	/**
	 * Kind-16 success: records the loaded size on the PackLoader. When a SlotTable context exists,
	 * it snapshots the table's bindings and sends them in an opcode-11 request whose reply and
	 * errors go to a PackSizeCallback given the entries, their bundles and the size. With no table
	 * it only schedules the next refresh.
	 */
	private final void onPackSizeLoaded(Object result) {
		// The result must be a Long; it becomes lastRequestTime, which the kind-16 failure path
		// reads to pick its retry delay.
		Long size = (Long) result;
		((PackLoader) this.owner).lastRequestTime = size;
		SlotTable slots = (SlotTable) this.context;
		if(slots != null) {
			EntryList entries;
			// Copying under slots.lock keeps the size and the slot reads consistent with each
			// other; the request itself is built after the lock is released.
			synchronized(slots.lock) {
				entries = new EntryList(slots.size());
				int count = slots.size();
				for(int i = 0; i < count; i++) {
					Binding binding = slots.slotAt(i).binding;
					entries.add(new BundleEntry(binding.key, binding.value));
				}
			}
			// Built in the same order as entries, so the bundle at index i comes from the entry at
			// index i; each entry key is a Holder whose value is the Bundle.
			EntryList bundles = new EntryList(entries.buffer.size);
			for(long i = 0L; i < entries.buffer.size; i += 1L) {
				bundles.add((Bundle) ((Holder) ((BundleEntry) entries.get(i)).key).value);
			}
			PackLoader loader = (PackLoader) this.owner;
			Callback done = new PackSizeCallback(this, entries, bundles, size, 11);
			Connection connection = loader.persistentPool;
			// Each bundle is written as a present flag followed by its data, the list ends with an absent flag.
			try {
				RequestWriter request = connection.newRequest();
				request.writeOpcode((byte) 11);
				// The count goes first, then one flag per position; a null bundle still takes its
				// position with a false flag, so positions in the request match indexes in
				// bundles.
				request.writeLong(bundles.buffer.size);
				for(long index = 0L; index < bundles.buffer.size; index += 1L) {
					Bundle bundle = (Bundle) bundles.get(index);
					if(bundle != null) {
						request.writeFlag(true);
						// beginBlock and endBlock frame the bundle data that DataNode.CODEC
						// writes.
						request.beginBlock(1);
						DataNode.CODEC.write(request, bundle.data);
						request.endBlock();
					} else {
						request.writeFlag(false);
					}
				}
				request.writeFlag(false);
				// Returning here leaves nextRefresh unchanged on this path; only the no-table path
				// below sets it.
				request.send(new ResponseHandler(connection, done));
				return;
			} catch(Exception e) {
				done.fail(e);
				return;
			}
		}
		((PackLoader) this.owner).nextRefresh = DateTime.currentMillis() + 1800000L;
	}

	/**
	 * Undoes or reports the failed request, per kind. Kinds 1, 6, 8, 10 and 11 share one shape,
	 * deactivating the Label in context before a popup of the error; kind 5 does the same with the
	 * Label of its owning callback.
	 */
	@Override
	public final void onFailure(Exception error) {
		switch(kind) {
			case 2: {
				final UserSearchScreen screen = (UserSearchScreen) owner;
				// Puts the search form back and hides the progress view, as the empty-result path
				// of onSuccess does, before the error popup.
				screen.searchForm.setVisibility(app.ui.state.Visibility.VISIBLE);
				screen.progressView.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 3: {
				// A member update forwards the error to its completion at index 4; any other
				// kind-3 context means a statistics load, whose failure replaces the StatsPage
				// body with a message.
				if (context instanceof Object[] update) {
					((Completion) update[4]).onFailure(error);
					break;
				}
				Element message = GameBase.colored(-2130706433, new TextLabel(GameBase.translate("ErrorLoadingStatisticsETC[i18n]: Error loading statistics.")));
				((StatsPage) owner).body.setSingleChild(message);
				Diagnostics.logSevere("Error loading statistics.", error);
				break;
			}
			case 4: {
				Diagnostics.logTraceException("Error loading user info.", error);
				((CallbackRouter) owner).scheduleRefresh();
				break;
			}
			case 5: {
				((Label) ((TaskCallback) this.owner).context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 6: {
				((Label) context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 9: {
				Diagnostics.logTraceException("Error loading bundle information.", error);
				// Shows the same cannot-load text as a successful load that returns no record.
				DownloadInfoScreen screen = (DownloadInfoScreen) owner;
				AlignedWidget container = screen.content;
				container.setSingleChild(new ComponentWrapper(
					((Skin) Diagnostics.currentGame).background(),
					new TextLabel(
						((Skin) Diagnostics.currentGame).textStyle(),
						GameBase.translate("CannotLoadBundleInformationETC[i18n]: Cannot load bundle information.")
					),
					1
				));
				break;
			}
			case 10: {
				((Label) context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 11: {
				((Label) context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 12: {
				// For kinds 12 and 13 the failure is not shown: a boot session for the page's
				// server queries status, and the answer goes to a ResultCallback of kind 21 or 22
				// owned by this callback. Kind 13 reaches the LogActionHandler through its
				// WeaponValue owner's context.
				BaseNetworkService server = (BaseNetworkService) ((LogActionHandler) owner).page.settings;
				BootSession.createBoot(server.getName(), server.getHostList())
					.queryStatus(new ResultCallback(this, 21));
				break;
			}
			case 13: {
				BaseNetworkService server = (BaseNetworkService) ((LogActionHandler) ((WeaponValue) owner).context).page.settings;
				BootSession.createBoot(server.getName(), server.getHostList())
					.queryStatus(new ResultCallback(this, 22));
				break;
			}
			case 14: {
				Diagnostics.logSevere("Error checking if it's the API.", error);
				// Falls back to the non-API display, so the metrics page is still filled.
				showServerStatus(false);
				break;
			}
			case 15: {
				ServerListPanel panel = (ServerListPanel) owner;
				// The footer is emptied and then holds one error line and a separator.
				panel.footerList.removeAllChildren();
				Diagnostics.logSevere("Error loading rooms.", error);
				panel.footerList.addChild(GameBase.padded(8, new TextLabel(((Skin) Diagnostics.currentGame).textStyle(), MarkupFormatter.parseWithColor(-40960, "Error loading the room list."))), false);
				Skin skin = (Skin) Diagnostics.currentGame;
				panel.footerList.addChild(new OrientedBox(Strings.separator(skin, skin), Orientation.HORIZONTAL), false);
				break;
			}
			case 16: {
				Diagnostics.logTraceException("Error polling pack size (total).", error);
				PackLoader loader = (PackLoader) owner;
				// Retry delay is 60,000 ms (one minute) while lastRequestTime is negative, else
				// 300,000 ms (five minutes); a successful kind-16 load replaces lastRequestTime
				// with the loaded size.
				loader.nextRefresh = DateTime.currentMillis() + ((loader.lastRequestTime < 0L) ? 60_000L : 300_000L);
				break;
			}
			case 0: {
				Diagnostics.logSevere("Error loading user data.", error);
				StateUpdater updater = (StateUpdater) owner;
				MessageListScreen editor = (MessageListScreen) updater.target;
				// Unlike success, no userEntries entry is stored; the user only leaves
				// pendingUsers.
				editor.pendingUsers.remove((UserId) context);
				break;
			}
			case 1: {
				((Label) context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			case 7: {
				ObjectList waiting;
				UserManager owner = (UserManager) this.owner;
				// The waiter list is taken out under cacheLock and the waiters are failed outside
				// it, the same order the kind-7 success path uses.
				synchronized(owner.cacheLock) {
					waiting = (ObjectList) owner.pendingLoads.remove((UserId) context);
				}
				if(waiting != null) {
					for(int a = 0; a < waiting.size; a++) {
						((Completion) waiting.get(a)).onError(error);
					}
				}
				break;
			}
			case 8: {
				((Label) context).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
				break;
			}
			default: {
				((Completion) context).fail(error);
				break;
			}
		}
	}

	@Override
	public final void onSuccess(final Object result) {
		switch(kind) {
			case 0: {
				Pair pair = (Pair) result;
				StateUpdater updater = (StateUpdater) owner;
				((MessageListScreen) updater.target).userEntries.put((UserId) this.context, pair);
				((MessageListScreen) updater.target).pendingUsers.remove((UserId) this.context);
				break;
			}
			case 1: {
				((SyncManager) result).requestRecords(new app.action2.ResultCallback(this, 5),
					"{BOLD}Request{/BOLD}: Verification{WRAP}{WRAP}I would like my account to be verified. Thank you!",
					null,
					null
				);
				break;
			}
			case 2: {
				EntryStore results = (EntryStore) result;
				UserSearchScreen screen = (UserSearchScreen) owner;
				// No results: the form is restored as in the failure path and a dialog points out
				// wildcards; nothing else is loaded.
				if(results.buffer.size == 0) {
					screen.searchForm.setVisibility(app.ui.state.Visibility.VISIBLE);
					screen.progressView.setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
					AbstractFontRenderer.showMessageDialog(
						app.ui.state.MessageType.FAILURE,
						GameBase.translate("NoResults[i18n]: No Results"),
						GameBase.translate("NoResultsForSearchUseWildcardsETC[i18n]: No results found. Please note that you can use '*' or '?' as wildcards while searching.")
					);
					return;
				}
				int total = results.buffer.size;
				UserId[] allUsers = new UserId[total];
				for(int aPos = 0; aPos < results.buffer.size; aPos++) {
					// Each hit contributes its account key, keeping the order of results.
					allUsers[aPos] = ((Account) results.get(aPos)).key;
				}
				ValueHolder GROUP_FOUND = new ValueHolder(null);
				ValueHolder GROUP_FRIENDS = new ValueHolder(null);
				AsyncLoader wrapper = AsyncLoader.create();
				UserManager users = ((NetworkManager) screen.session.contextProvider).session;
				Completion found = wrapper.newDecodedLoad(GROUP_FOUND);
				// Cached permissions are used directly, the rest is loaded once per distinct user.
				Permissions[] permissions = new Permissions[total];
				EntryList missing = null;
				// Example: ids [A, B, A] with only B cached give permissions [null, B, null] and
				// one load for [A]; PermissionsLoadedTask receives allUsers, the partly filled
				// array and found.
				for(int i = 0; i < total; i++) {
					UserId userId = allUsers[i];
					Permissions cached = (Permissions) users.permissionCache.get(userId);
					if(cached != null) {
						permissions[i] = cached;
					} else {
						if(missing == null) {
							missing = new EntryList(total);
						}
						if(!missing.contains(userId)) {
							missing.add(userId);
						}
					}
				}
				// When every user is cached, found completes at once with the full array and no
				// permission request is made.
				if(missing != null) {
					users.permissionLoader.load(new PermissionsLoadedTask(users, missing, allUsers, permissions, found, 1), missing);
				} else {
					found.onSuccess(permissions);
				}
				// Guests skip the users load, so GROUP_FRIENDS keeps its initial null; other user
				// types load users for every found id into it.
				if(!((UserType) this.context).isGuest()) {
					((NetworkManager) screen.session.contextProvider).session.loadUsers(
						wrapper.newDecodedLoad(GROUP_FRIENDS),
						new EntryList(allUsers)
					);
				}
				// Registered as the loader's done callback with the raw results and both holders.
				wrapper.setCallDone(new CallbackTask(
					this,
					results,
					GROUP_FOUND,
					GROUP_FRIENDS,
					13
				));
				break;
			}
			// Starts eight parallel loads tracked by one AsyncLoader. StatisticsView2 runs only
			// after all of them, successful or failed, have finished.
			case 3: {
				if (context instanceof Object[] update) {
					// The member's cached membership of the clan takes the new rank and note; a null
					// rank means the member left the clan.
					UserManager users = (UserManager) owner;
					UserId member = (UserId) update[0];
					security.keys.Rank rank = (security.keys.Rank) update[1];
					app.account.Team team = (app.account.Team) users.clanCache.get(member);
					if (rank == null) {
						users.clanCache.put(member, null);
					} else if (team != null && team.getFirstUser().equals(update[2])) {
						team.owner = rank;
						team.name = (String) update[3];
						team.lastUpdated = DateTime.now();
					}
					((Completion) update[4]).onSuccess();
					break;
				}
				// Statistics branch: the ExtremaGroup result is passed on untouched to
				// StatisticsView2, while the other data is loaded here.
				ExtremaGroup extrema = (ExtremaGroup) result;
				AsyncLoader loader = AsyncLoader.create();

				ValueHolder GROUP_CLANS = new ValueHolder(null);
				ComponentProvider provider = (ComponentProvider) context;
				UserManager users = ((NetworkManager) provider.contextProvider).session;
				Completion clansDone = loader.newDecodedLoad(GROUP_CLANS);
				// Each opcode-20 request fails only its own load if writing throws, and the other
				// loads still start; this one uses the session connection with ReplyHandler 7, the
				// later one network.terms.connection with ReplyHandler 4.
				try {
					RequestWriter request = users.connection.newRequest();
					request.writeOpcode((byte) 20);
					request.send(new ReplyHandler(clansDone, 7));
				} catch(Exception e) {
					clansDone.fail(e);
				}

				ValueHolder GROUP_CLAN_INFO = new ValueHolder(null);
				NetworkManager network = (NetworkManager) provider.contextProvider;
				// Four loadStats calls fill GROUP_CLAN_INFO, GROUP_ONLINE, GROUP_OFFLINE and
				// GROUP_ACTIVE with Period.H24, D07, D30 and YEA respectively.
				network.session.loadStats(
					loader.newDecodedLoad(GROUP_CLAN_INFO),
					Period.H24
				);

				ValueHolder GROUP_ONLINE = new ValueHolder(null);
				network.session.loadStats(
					loader.newDecodedLoad(GROUP_ONLINE),
					Period.D07
				);

				ValueHolder GROUP_OFFLINE = new ValueHolder(null);
				network.session.loadStats(
					loader.newDecodedLoad(GROUP_OFFLINE),
					Period.D30
				);

				ValueHolder GROUP_ACTIVE = new ValueHolder(null);
				network.session.loadStats(
					loader.newDecodedLoad(GROUP_ACTIVE),
					Period.YEA
				);

				ValueHolder GROUP_CONTENT = new ValueHolder(null);
				network.session.content.load(loader.newDecodedLoad(GROUP_CONTENT));

				ValueHolder GROUP_TERMS = new ValueHolder(null);
				Completion termsDone = loader.newDecodedLoad(GROUP_TERMS);
				try {
					RequestWriter request = network.terms.connection.newRequest();
					request.writeOpcode((byte) 20);
					request.send(new ReplyHandler(termsDone, 4));
				} catch(Exception e) {
					termsDone.fail(e);
				}

				// The cache for CacheKeys.STAMP is given loader.results before the done callback
				// is set, and StatisticsView2 receives the same cache.
				LocalizedCache cache = network.healthChecker.getOrCreateSession(CacheKeys.STAMP);
				cache.setEntries(loader.results);

				loader.setCallDone(new StatisticsView2((StatsPage) owner, GROUP_CLANS, GROUP_CLAN_INFO, GROUP_ONLINE, GROUP_OFFLINE, GROUP_ACTIVE, GROUP_CONTENT, cache, GROUP_TERMS, extrema));
				break;
			}
			case 4: {
				Room room = (Room) result;
				UserMenuScreen screen = (UserMenuScreen) ((CallbackRouter) this.owner).target;
				UserManager userManager = ((NetworkManager) screen.context.contextProvider).session;
				// Subscription lookups run only for a logged-in viewer of a PEER or CLAN target;
				// otherwise the menu is built at once with null for both lookup results.
				if(userManager.isLoggedIn() && (screen.targetUser.getType() == UserType.PEER || screen.targetUser.getType() == UserType.CLAN)) {
					ValueHolder GROUP_OWNER = new ValueHolder(null);
					ValueHolder GROUP_ADMIN = new ValueHolder(null);
					AsyncLoader loader = AsyncLoader.create();

					((NetworkManager) screen.context.contextProvider).loggerManager.sessionFor(
						userManager.getUser()
					).lookupSubscription(loader.newDecodedLoad(GROUP_OWNER), screen.targetUser);

					// The clan lookup runs only if the viewer has a clan; without one GROUP_ADMIN
					// keeps null.
					if(userManager.hasClan()) {
						((NetworkManager) screen.context.contextProvider).loggerManager.sessionFor(
							userManager.getClanTeam()
						).lookupSubscription(loader.newDecodedLoad(GROUP_ADMIN), screen.targetUser);
					}

					loader.setCallDone(new CallbackTask(this, room, GROUP_OWNER, GROUP_ADMIN, 14));
				} else {
					UserMenuScreen.buildMenu(screen, (Pair) this.context, room, null, null);
				}
				break;
			}
			case 5: {
				((SyncManager) result).sendRecord(new app.action2.ResultCallback(this, 7), InviteType.CLAN, (String) context);
				break;
			}
			case 6: {
				Account account = (Account) result;
				// The clan's URI fills the LINK target and its localized title the link text.
				final String localizedText = GameBase.translateFormat("YouHaveBeenInvitedToJoinClanXETC[i18n]: You have been invited to join the clan {LINK:{0}}{1}{/LINK}. If you would like accept, then visit the link and select the [Join] button for the clan.", account.key.getUri(), account.getLocalizedTitle());
				// Owned by this callback, so if the invitation fails, the kind-5 failure path
				// deactivates this callback's Label.
				final TaskCallback callback = new TaskCallback(this, localizedText, 5);
				((NetworkManager) GameRegistry.context.contextProvider).inviteService.forClan(account.key)
					.invite(callback, ((ClanInviteAction) ((ActionListener) owner).target).clanContext.targetUser);
				break;
			}
			case 7: {
				Account account = (Account) result;
				if(account != null) {
					UserManager manager = (UserManager) owner;
					// A fresh account for a key already cached is copied into the cached object,
					// which stays the stored one, and the key leaves blockedIds; an uncached
					// account is stored as it came. With no userCache nothing is stored.
					if(manager.userCache !=
						null) {
						Account cached = (Account) manager.userCache.get(account.key);
						if(cached != null) {
							cached.copyFrom(account);
							manager.blockedIds.removeValue(account.key, false);
							account = cached;
						}
						manager.userCache.put(account.key, account);
					}
				}
				// Waiters are resolved even when the account is null, and then receive null.
				ObjectList waiting;
				UserManager owner = (UserManager) this.owner;

				synchronized(owner.cacheLock) {
					waiting = (ObjectList) owner.pendingLoads.remove((UserId) this.context);
				}

				if(waiting != null) {
					for(int a = 0; a < waiting.size; a++) {
						((Completion) waiting.get(a)).onResult(account);
					}
				}
				break;
			}
			case 8: {
				Bundle bundle = (Bundle) result;
				((Label) this.context).deactivate2();
				EditorHandler handler = ((PackMenu) this.owner).editor;
				// The URL comes from urls.resolve for "pack-build", given the app's "mod/" build
				// URL.
				AbstractFontRenderer.show(new BuildTask(6, handler, bundle, false),
					((SessionServices) GameRegistry.context.services).urls.resolve("pack-build", ConfigReport.getApp().buildUrl("mod/", true)), false);
				break;
			}
			case 9: {
				DownloadInfoScreen screen = (DownloadInfoScreen) owner;
				AlignedWidget container = screen.content;
				IconLinkResolver resolver = (IconLinkResolver) screen.delegate;
				ModRecord record = (ModRecord) result;
				// A null record shows the same message as the kind-9 failure path.
				if(record != null) {
					MapDownloadScreen downloadScreen = (MapDownloadScreen) resolver.getIcon(
						MapDownloadScreen.MAP_SCREEN_TYPE
					);
					ComponentProvider provider = screen.components;
					BundleDetailsView view = new BundleDetailsView(downloadScreen, provider);
					view.setup(record, false, (RankingKey) context, null, null, false);
					view.sizeRule = new SizeRule(29);
					container.setSingleChild(view);
				} else {
					ComponentWrapper wrapper = new ComponentWrapper(
						((Skin) Diagnostics.currentGame).background(),
						new TextLabel(
							((Skin) Diagnostics.currentGame).textStyle(),
							GameBase.translate("CannotLoadBundleInformationETC[i18n]: Cannot load bundle information.")
						),
						1
					);
					container.setSingleChild(wrapper);
				}
				break;
			}
			case 16: {
				onPackSizeLoaded(result);
				break;
			}
			case 10: {
				PackEntry[] array = (PackEntry[]) result;
				// Sorted in place before listing, so the batch update sees entries in comparator
				// order; selected is a new list sized to the entry count.
				Arrays.sort(array, new MultiComparator(17));
				EditorContext editorContext = (EditorContext) owner;
				ComponentProvider provider = (ComponentProvider) editorContext.provider;
				EditorHandler handler = (EditorHandler) editorContext.handler;
				Label label = (Label) context;
				ObjectList entries = ObjectList.of(array);
				ObjectList selected = new ObjectList(array.length, true);
				AppUtils.processBatchUpdate(provider, label, (app.editor4.I18nHandler) editorContext.handler, entries, selected);
				break;
			}
			case 11: {
				PackEntry[] array = (PackEntry[]) result;
				// Same flow as kind 10 with comparator 18, ending in an upload instead of a batch
				// update.
				Arrays.sort(array, new MultiComparator(18));
				ComponentProvider provider = ((MeetupActions) owner).app;
				Label label = (Label) context;
				ObjectList entries = ObjectList.of(array);
				ObjectList selected = new ObjectList(array.length, true);
				FormatBase.uploadBatch(provider, label, entries, selected);
				break;
			}
			case 12: {
				// Kinds 12 and 13 succeed the same way, opening the result string as a URL after
				// deactivating the Label; they differ only on failure.
				String ip = (String) result;
				((Label) context).deactivate2();
				ConfigReport.getApp().openUrl(ip);
				break;
			}
			case 13: {
				String ip = (String) result;
				((Label) context).deactivate2();
				ConfigReport.getApp().openUrl(ip);
				break;
			}
			case 14: {
				showServerStatus((Boolean) result);
				break;
			}
			case 15: {
				RoomRegistry rooms = (RoomRegistry) result;
				ServerListPanel panel = (ServerListPanel) owner;
				// Clearing the footer drops any error row the failure path added; listed rooms go
				// to the header.
				panel.footerList.removeAllChildren();
				for(int c = 0; c < rooms.size(); c++) {
					RankedPlayer entry = rooms.entryAt(c);
					BaseNetworkService server = null;
					{
						if(rooms.index != null)
							server = (BaseNetworkService) rooms.index.get(entry.key);
						if(server == null)
							server = BootSession.createBoot(GameBase.translate(entry.label), entry.getTagMap());
					}
					final HostPortList hosts = server.getHostList();
					// Only rooms whose hosts are not among the known servers are listed.
					boolean isOutdated = true;
					// Each known server is compared by host list; the first match ends the search
					// and keeps the room out of the header.
					for(int b = 0; b < ((KnownServer[]) context).length; b++) {
						HostPortList value = ((KnownServer[]) context)[b].getHosts();
						if(hosts.equals(value)) {
							isOutdated = false;
							break;
						}
					}
					if(isOutdated) {
						panel.headerList.addChild(GameBase.paddedView(8, new MapInfoView(
							(DashboardPage) ((IconLinkResolver) panel.delegate).getIcon(
								DashboardPage.PAGE_KEY
							), server)), false);
						Skin skin = (Skin) Diagnostics.currentGame;
						panel.headerList.addChild(
							new OrientedBox(
								Strings.separator(
									skin,
									skin
								), Orientation.HORIZONTAL), false
						);
					}
				}
				break;
			}
			default: {
				// Installs the loaded screen controller on the DatabaseGameSession and resets its
				// state; Long.MIN_VALUE is below any long timestamp.
				GameRecord record = (GameRecord) result;
				ScreenController controller = (ScreenController) record.value;
				DatabaseGameSession session = (DatabaseGameSession) owner;
				session.gameData = controller;
				session.pending.clear();
				session.playerId = record.data;
				session.nextAttemptTime = Long.MIN_VALUE;
				// One key per screen, each screen's layout in screen order; users and friends are
				// both loaded for this list, and CallbackTask 15 receives it with the two holders.
				EntryList keys = new EntryList((long) session.gameData.getSize());
				for(int a = 0; a < session
					.gameData.getSize(); a++) {
					keys.add(session.gameData.getScreen(a).getLayout());
				}
				ValueHolder GROUP_FOUND = new ValueHolder(null);
				ValueHolder GROUP_FRIENDS = new ValueHolder(null);
				AsyncLoader wrapper = AsyncLoader.create();

				session.session.getPeer().getUsers(wrapper.newDecodedLoad(GROUP_FOUND), keys);

				session.session.getPeer().findFriends(wrapper.newDecodedLoad(GROUP_FRIENDS), keys);

				wrapper.setCallDone(new CallbackTask(
					this,
					keys,
					GROUP_FOUND,
					GROUP_FRIENDS,
					15
				));
				break;
			}
		}
	}

	/**
	 * Fills the MetricsPage from the SampleInfo in context; owner must be a ResultCallback whose
	 * owner is a StateUpdater targeting that page, as kind 14 requires on both outcomes. Values
	 * past a limit are drawn with -40960 instead of -2130706433.
	 */
	public void showServerStatus(boolean isAPI) {
		final StateUpdater updater = (StateUpdater) ((ResultCallback) owner).owner;
		final MetricsPage page = (MetricsPage) updater.target;
		final SampleInfo info = (SampleInfo) context;
		page.xValue.setText(
			(
				MarkupFormatter.replaceTokens(
					"{TINT:80ffffff}" + info.header.key.getUri() + "{/TINT}{TINT:40ffffff}, " + info.header.time.format(
						"{YYYY}-{MM}-{DD} {hh}:{mm}"
					) + "{/TINT}"
				)
			)
		);
		page.xLabel.setText(isAPI ? MarkupFormatter.replaceTokens("{TINT:80ffffff}API (Service){/TINT}") : MarkupFormatter.replaceTokens(
			"{TINT:40ffffff}-{/TINT}"));
		// Uptime in milliseconds becomes hours:minutes; for example, 5,430,000 ms is 90 whole
		// minutes, shown as "1:30".
		page.infoValue.setText((MarkupFormatter.parseWithColor(
			-2130706433,
			"" + info.uptime / 60000L / 60L + ":" + StringUtils.padLong(2,
				info.uptime / 60000L
					% 60L)
		)));
		if(info.userCount != null) {
			page.rValue.setText(
				MarkupFormatter.parseWithColor(-2130706433, String.valueOf(info.userCount.longValue()))
			);
		} else {
			page.rValue.setText("-");
		}
		// The queue total is queued plus delayed and is highlighted from 10 up, so 7 + 3 is
		// highlighted and 9 is not; if either value is null, a dash is shown.
		if(info.queued != null && info.delayed != null) {
			final long value = info.queued + info.delayed;
			if(value >= 10) {
				page.eValue.setText(
					MarkupFormatter.parseWithColor(-40960, String.valueOf(value))
				);
			} else {
				page.eValue.setText(MarkupFormatter.parseWithColor(
					-2130706433,
					String.valueOf(value)
				));
			}
		} else {
			page.eValue.setText("-");
		}
		final String upValue = SizeFormat.SHORT_WHOLE.format(info.diskUsed,
			ByteUnit.GB,
			1,
			info.diskTotal
		);
		// Disk is highlighted at 80% or more in integer math: a total of 500 gives a limit of 400,
		// so 400 used is highlighted and 399 is not.
		TextRope upText = (info.diskUsed >= info.diskTotal * 80L / 100L)
			? (MarkupFormatter.parseWithColor(-40960, upValue))
			: (MarkupFormatter.parseWithColor(
				-2130706433,
				upValue
			));
		page.upValue.setText((upText));
		final String cpuValue = info.cpuLoad + "% io-" + info.ioWait + "%";
		// CPU keeps the normal color only while load is under 75 and io wait under 3; load 74 with
		// io wait 3 is highlighted.
		final TextRope cpuText = (info.cpuLoad < 75 && info.ioWait < 3) ? (MarkupFormatter.parseWithColor(-2130706433, cpuValue)) : (MarkupFormatter.parseWithColor(
			-40960,
			cpuValue
		));
		page.cpuValue.setText((cpuText));
		final String raidValue = SizeFormat.SHORT_WHOLE.format(info.raidUsed,
			ByteUnit.GB,
			0,
			info.raidTotal
		);
		// RAID uses a 75% limit the same way, so a total of 1000 is highlighted from 750 used.
		final TextRope raidText = (info.raidUsed >= info.raidTotal * 75L / 100L)
			? MarkupFormatter.parseWithColor(-40960, raidValue)
			: MarkupFormatter.parseWithColor(-2130706433, raidValue);
		page.raidValue.setText((raidText));
		final String raidBar = info.raidChecked
							   ? ((info.raidError != null) ? "ERR" : "OK")
							   : ("n/a");
		// -40960 for ERR, and for n/a when the server name contains user, sale, cash, lair or
		// pool; -2130706433 for OK; 1090519039 for any other n/a. An unchecked server named pool-2
		// shows n/a in -40960.
		final text.markup2.TextRope statusText = (info.raidChecked && info.raidError != null || !info.raidChecked &&
			(page.settings.getName().contains("user") || page.settings.getName().contains("sale")
				   || page.settings.getName().contains("cash") || page.settings.getName().contains("lair")
				   || page.settings.getName().contains("pool")))
								?
									   (MarkupFormatter.parseWithColor(-40960, raidBar))
								:
										(info.raidChecked
								?
								(MarkupFormatter.parseWithColor(-2130706433, raidBar))
								: (MarkupFormatter.parseWithColor(1090519039, raidBar)));
		page.raidBar.setText((statusText));
		// lastUpdate is set 10,000 ms ahead of the app clock.
		page.lastUpdate = ConfigReport.getApp().now() + 10_000L;
	}

	/**
	 * The context is a ComponentProvider, not an Object[], so this kind-3 callback takes the
	 * statistics branch in both handlers.
	 */
	public TaskCallback(ComponentProvider context, AlignedWidget owner) {
		super();
		this.kind = 3;
		this.context = context;
		this.owner = owner;
	}

}
