/*
 * MailView binds a wall panel to one cached account entry, draws that wall's posts as row cells
 * and keeps polling for newer ones. The constructor resets the panel's header and row state for
 * the entry and gives existing cells the session's event source. On each clock tick, update checks
 * whether a refresh is due and sends a paged request for entries up to currentStamp; when no stamp
 * is known yet it also loads the entry's recent stamp. syncMessages renders posts newer than
 * currentStamp, trims the rows to pageSize, advances currentStamp, reports a newer stamp to the
 * server and re-arms the one-minute refresh timer.
 */
package app.callback4;

import app.account.Account;
import app.account.AccountLookup;
import app.account.UserId;
import app.alias.WordReplacer;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.backend.BackendRegistry;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.flags.AccessPolicy;
import app.game.ui.ItemListPanelController;
import app.graphics.Clock;
import app.ids.EntryStore;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;
import app.network.BaseNetworkService;
import app.order.ModeSwitchedPresenter;
import app.payment.PaymentCallback;
import app.profile2.ProfileBinder;
import app.ranges.RecordEntry;
import app.system.Platform;
import callbacks.ActionCallback;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui2.LoginResultCallback;
import app.ui8.LinkWidget;
import app.ui8.TextLabel;
import app.wall.CacheEntry;
import app.wall.WallCache;
import app.wall.WallFilter;
import batch.request.DispatchingCallback;
import chat.UserManager;
import icons.ForwardingView;
import icons.IconLinkResolver;
import markup.TextBuilder;
import app.io.PacketWriter;
import session2.SessionController;
import app.wire.ResponseAdapter;
import security.keys.Permissions;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.async.ResultCallback;
import async.ThreadGuard;

public final class MailView extends ForwardingView {
	/**
	 * Same object as the ForwardingView target; syncMessages reads it back by casting target to
	 * WallPanel.
	 */
	public final WallPanel panel;
	public final WordReplacer replacer;

	/**
	 * The entry whose posts are shown; syncMessages ignores data unless it is passed this exact
	 * object.
	 */
	public CacheEntry account;
	public final ObjectHashSet cache;
	/**
	 * Delay between a finished sync and the next scheduled refresh (60000 ms, one minute).
	 */
	public final long timeoutMillis = 60000L;

	/**
	 * Long.MIN_VALUE makes the first update fire at once, Long.MAX_VALUE holds off repeats while a
	 * request is outstanding, and syncMessages sets it to now plus timeoutMillis.
	 */
	public long nextRefreshTime;
	/**
	 * Used as the request limit in update and as the most rows syncMessages keeps; 25 until
	 * updatePageSize sets 40 or 60.
	 */
	public int pageSize;
	/**
	 * Newest post stamp seen so far; while null, update asks for the recent stamp as well
	 * (fromTop) and syncMessages renders every post.
	 */
	public SuidValue currentStamp;
	/**
	 * Last stamp sent to the server with opcode 8; posts newer than it get the NEW marker, and a
	 * new send happens only when currentStamp passes it.
	 */
	public SuidValue pendingStamp;
	/**
	 * Incremented for each rendered post and decremented for each trimmed row, so it tracks rows
	 * against pageSize.
	 */
	public int pendingCount;
	/** The wall whose mail slot holds this view; null while the view is on no wall. */
	public WallView parent;

	public MailView (WallPanel panel, CacheEntry account) {
		this(panel, account, AccountLookup.CACHE);
	}

	public MailView (WallPanel panel, CacheEntry account, AccountLookup accountLookup) {
		super(panel);
		this.panel = panel;
		replacer = WordReplacer.DEFAULT;
		pageSize = 25;
		cache = new ObjectHashSet(64);
		// The lookup is kept in the binder so that syncMessages can read it back to check for
		// banned authors.
		panel.adapterBinder.selectedItem = accountLookup;
		synchronized (this) {
			ThreadGuard.check();
			if (this.account != null) {
				((WallPostHolder)panel.adapterBinder.holder).rowView.removeAllChildren();
				((ObjectList) panel.adapterBinder.selectedItemText).clear();
				((ObjectList) panel.adapterBinder.selectedTarget).clear();
				((ObjectList) panel.adapterBinder.selectedSelection).clear();
				cache.clear();
			}
			// The header shows only the pinned-post cell until the first sync swaps in the content
			// group.
			panel.attachment = account.key;
			panel.header.removeAllChildren();
			panel.header.addChild(panel.pinnedPostCell, true);
			this.account = account;
			nextRefreshTime = Long.MIN_VALUE;
			currentStamp = null;
			pendingStamp = null;
			pendingCount = 0;
		}
		UserManager loader = ((WallCache)account.getView()).session;
		WallPostHolder holder = (WallPostHolder)panel.adapterBinder.holder;
		holder.postSource = loader;
		WidgetGroup item = holder.rowView;

		// Every child is visited here, and each is cast to a post cell.
		for (int i = 0; i < item.children.size; ++i) {
			// Busy cells get no event source so their author badges do not react; syncMessages
			// applies the same rule to new cells.
			PostActionsCell cell = (PostActionsCell)((CellHolder)item.getChild(i)).target;
			if (cell.busy) {
				cell.authorBadge.setEvents(null);
			} else {
				cell.authorBadge.setEvents(loader);
			}
		}

		panel.loader = loader;
		panel.postList = new CallbackHandler(this, 3);
	}

	/**
	 * Platform ordinals 2 through 7 get 60 rows and every other ordinal gets 40; for example,
	 * ordinal 0 gives 40.
	 */
	public final void updatePageSize () {
		switch (ConfigReport.getApp().getDeviceInfo().platform.ordinal()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				pageSize = 60;
				break;
			default:
				pageSize = 40;
				break;
		}
	}

	/**
	 * Works only when account is the view's current entry and the store has posts; the timer is
	 * re-armed and the header swapped on firstTime in every case.
	 */
	public final void syncMessages (final CacheEntry account, EntryStore posts, boolean firstTime) {
		Value key = account.key;
		ObjectList messages = posts.buffer;
		WallPanel panel = (WallPanel)target;
		if (this.account == account && messages.size > 0L) {
			for (long ts = 0L; ts < messages.size; ++ts) {
				// Walks the buffer from the last index down to the first; with three posts it
				// visits indices 2, 1, 0.
				RecordEntry view = (RecordEntry)posts.get(messages.size - ts - 1L);
				SuidValue timestamp = currentStamp;
				if (timestamp == null || view.meta.isAfter(timestamp)) {
					WallCache feed = (WallCache)account.getView();
					ItemListPanelController ctxt = panel.adapterBinder;
					boolean isSelf;
					boolean canDelete;
					// With no signed-in user, both flags stay false; full access grants the rights
					// outright, otherwise the user's own permissions are looked up.
					if (feed.getUser() != null) {
						isSelf = feed.getUser().equals(view.key);
						if (!AccessPolicy.canAccess(feed.session, false)) {
							UserId ownId = feed.getUser();
							Permissions ownAccess = null;
							// selectedItemText, selectedTarget and selectedSelection are read as
							// parallel lists: index i gives an Account, its Permissions and a
							// second Account.
							for (int i = 0; i < ((ObjectList) ctxt.selectedItemText).size; ++i) {
								if (((Account)((ObjectList) ctxt.selectedItemText).get(i)).key.equals(ownId)) {
									ownAccess = (Permissions)((ObjectList) ctxt.selectedTarget).get(i);
									break;
								}
							}

							if (ownAccess != null && ownAccess.canExecute()) {
								canDelete = true;
							} else {
								// Without own rights the wall's filter decides
								WallFilter filter = feed.filter;
								canDelete = filter != null && filter.accepts(key, feed.getUser());
							}
						} else {
							canDelete = true;
						}
					} else {
						isSelf = false;
						canDelete = false;
					}

					view.label = replacer.replaceWords(view.label);
					// A post newer than the last stamp sent to the server is marked NEW in its
					// time text.
					boolean nw = view.meta.isAfter(pendingStamp);
					boolean blocked = false;
					Account item = null;
					Permissions access = null;
					Account acc2 = null;
					Value idx;
					if (view.key != null) {
						idx = view.key;
					} else {
						idx = null;
					}
					if (idx != null) {
						for (int i = 0; i < ((ObjectList) ctxt.selectedItemText).size; ++i) {
							if (((Account)((ObjectList) ctxt.selectedItemText).get(i)).key.equals(view.key)) {
								item = (Account)((ObjectList) ctxt.selectedItemText).get(i);
								access = (Permissions)((ObjectList) ctxt.selectedTarget).get(i);
								acc2 = (Account)((ObjectList) ctxt.selectedSelection).get(i);
								break;
							}
						}
					}

					UserId itemKey;
					if (item != null) {
						itemKey = item.key;
					} else {
						itemKey = null;
					}

					AccountLookup lookup = (AccountLookup)ctxt.selectedItem;
					// For a banned author the account is refreshed, executable access is lowered
					// to READ_WRITE and the second account is dropped, so no profile link is
					// shown.
					if (lookup.isBanned(itemKey)) {
						blocked = true;
						item = lookup.refreshAccount(item);
						if (access.canExecute()) {
							access = Permissions.READ_WRITE;
						}

						acc2 = null;
					}

					WallPostHolder rows = (WallPostHolder)ctxt.holder;
					LinearLayout rowView = rows.rowView;
					CellHolder avatar = null;

					// Looks for a row already bound to this post; avatar is reset after each
					// mismatch, so it is null after the loop when no row matched.
					for (int i = 0; i < rowView.children.size; ++i) {
						avatar = (CellHolder)rowView.getChild(i);
						if (avatar.avatarSource.bound.equals(view.bound)) {
							break;
						}

						avatar = null;
					}

					if (avatar == null) {
						// A new row gets a pin listener, a data source for the post and the same
						// busy-based event rule as in the constructor.
						PostCellBase avatarView = (PostCellBase)((IconLinkResolver)rows.delegate).create(PostCellBase.typeTag);
						avatar = new CellHolder(avatarView);
						avatarView.owner.value = avatar;
						DispatchingCallback onPin = new DispatchingCallback(avatar, 28);
						((PostActionsCell)avatarView).pinListener = onPin;
						avatar.dataSource = new BackendRegistry(rows, view, 2);
						UserManager source = rows.postSource;
						PostActionsCell newCell = (PostActionsCell)avatarView;
						if (newCell.busy) {
							newCell.authorBadge.setEvents(null);
						} else {
							newCell.authorBadge.setEvents(source);
						}
						rowView.addChild(avatar, false);
					}

					avatar.avatarSource = view;
					PostActionsCell cell = (PostActionsCell)avatar.target;
					// The author-match flag goes into canDelete and the computed rights go into
					// canPin.
					cell.canDelete = isSelf;
					cell.canPin = canDelete;
					LinkWidget name = cell.replyList;
					TextLabel time = cell.editedText;
					TextLabel editeText = cell.pinnedText;
					TextLabel avatarText = cell.pinnedTimeText;
					ProfileBinder avatarArea = cell.authorBadge;
					avatarArea.bind(item, null, access);
					cell.busy = blocked;
					// Titles are cut to 20 characters with an ellipsis; the second account's name
					// is shown as " @" plus the same cut.
					editeText.setText(item != null ? StringUtils.truncateWithEllipsis(20, item.getLocalizedTitle()) : null);
					if (blocked) {
						avatarArea.setProfile((Value)null);
						avatarArea.setEvents((UserManager)null);
						avatarText.setText((String)null);
					} else {
						avatarArea.setProfile(acc2 != null ? acc2.key : null);
						avatarText.setText(acc2 != null ? " @" + StringUtils.truncateWithEllipsis(20, acc2.getLocalizedTitle()) : null);
					}

					String timeaz = ((Suid)view.meta.value).getTimestamp().formatLocal("{MMM} {D}, {hh}:{mm}");
					CharSequence localTime = timeaz;
					if (nw) {
						// The NEW prefix is tinted through markup tokens before the formatted
						// date.
						localTime = MarkupFormatter.replaceTokens("{TINT:fff26522}NEW{/TINT} " + timeaz);
					}

					time.setText(localTime);
					TextBuilder page = TextBuilder.create(2, null);
					String targetText = MarkupFormatter.expandWords(MarkupFormatter.parseMarkup(GameBase.translate(view.label)));
					// Drops any children the fresh builder starts with, from the end down, so the
					// page holds only the post text.
					int remaining = page.children.size;

					while (remaining > 0) {
						page.removeAt(remaining - 1);
						--remaining;
					}

					page.appendText(targetText);
					name.setTarget(page);
					cell.setPinned(view.flagged);
					rowView.setSorter(WallPostHolder.wallConfig);
					++pendingCount;
				}
			}

			// Removes rows from the end while over the cap; with pageSize 40 and pendingCount 43,
			// the last three rows go.
			while (pendingCount > pageSize) {
				--pendingCount;
				LinearLayout rowView = ((WallPostHolder)panel.adapterBinder.holder).rowView;
				rowView.removeChildAt(rowView.children.size - 1);
			}

			// Moves currentStamp to the newest stamp among all posts in the buffer, not just the
			// rendered ones.
			for (int i = 0; (long)i < messages.size; ++i) {
				if (((RecordEntry)posts.get(i)).meta.isAfter(currentStamp)) {
					currentStamp = ((RecordEntry)posts.get(i)).meta;
				}
			}

			// Marking the entry as loading with the new stamp and zeroing its generation means
			// update reuses this stamp and no longer fires on generation.
			if (currentStamp.isAfter(pendingStamp)) {
				SuidValue stamp = currentStamp;
				pendingStamp = stamp;
				ThreadGuard.check();
				account.loading = true;
				account.loaded = stamp;
				account.generation = 0L;
				WallCache owner = (WallCache)account.getView();
				ResultCallback callback = new ActionCallback(account, 25);
				BaseNetworkService service = owner;
				Value ownKey = owner.getUser();
				// Send the newest stamp seen on this wall
				try {
					// Request layout: opcode 8, the wall key, the stamp, then a true flag with a
					// one-element array holding the user's Suid, or a false flag when there is no
					// user.
					PacketWriter writer = service.getConnection().beginRequest();
					writer.writeOpcode((byte)8);
					((SessionController) owner.getConnection()).handle.write(writer, key);
					SuidValue.serializer.write(writer, stamp);
					if (ownKey != null) {
						writer.writeFlag(true);
						writer.beginArray(1);
						Suid.serializer.write(writer, (Suid)ownKey.value);
						writer.endArray();
					} else {
						writer.writeFlag(false);
					}
					writer.send(new ResponseAdapter(callback, 1));
				} catch (Exception e) {
					// A failure to build or send the request is reported to the same callback that
					// would receive the response.
					callback.onFailure(e);
				}
			}
		}

		// Re-arms the refresh one minute from now; update set it to Long.MAX_VALUE while the
		// request was pending.
		nextRefreshTime = DateTime.currentMillis() + timeoutMillis;
		if (firstTime) {
			LinearLayout header = panel.header;
			header.removeAllChildren();
			header.addChild(panel.contentGroup, true);
		}
	}

	@Override
	public final void update (Clock clock) {
		super.update(clock);
		SuidValue timestamp = null;
		CacheEntry entry = null;
		boolean fromTop = false;
		// Fires when the timer has passed or the entry's generation is above zero; otherwise entry
		// stays null and nothing is requested.
		if (nextRefreshTime < DateTime.currentMillis() || account != null && account.generation > 0L) {
			if (currentStamp == null) {
				fromTop = true;
			}

			timestamp = currentStamp;
			entry = account;
			nextRefreshTime = Long.MAX_VALUE;
		}

		if (entry != null) {
			ValueHolder recentHolder = new ValueHolder(null);
			ValueHolder postsHolder = new ValueHolder(null);
			AsyncLoader loaders = AsyncLoader.create();
			final Value key = entry.key;
			if (fromTop) {
				ProgressCallback recentStep = loaders.newDecodedLoad(recentHolder);
				ThreadGuard.check();
				// The recent stamp comes straight from entry.loaded while the entry is marked
				// loading; otherwise it is fetched through persist.
				if (entry.loading) {
					recentStep.onResult(entry.loaded);
				} else {
					((WallCache)entry.getView()).persist(new PaymentCallback(entry, recentStep, 6), key);
				}
			}

			ProgressCallback postsStep = loaders.newDecodedLoad(postsHolder);
			long limit = pageSize;
			ModeSwitchedPresenter feed = ((WallCache)entry.getView()).entryStore;
			// Request a page of entries up to the given stamp
			try {
				// Request layout: opcode 14, a zero, the page size, the wall key, the stamp (null
				// on the first load) and a false flag.
				PacketWriter writer = feed.newRequest();
				writer.writeOpcode((byte)14);
				writer.writeLong(0L);
				writer.writeLong(limit);
				feed.baseSource.write(writer, key);
				SuidValue.serializer.write(writer, timestamp);
				writer.writeFlag(false);
				writer.send(new BackendRegistry(feed, postsStep, 10));
			} catch (Exception e) {
				postsStep.fail(e);
			}
			// Once every load finishes, the callback gets the entry, fromTop and both holders
			// filled by the loads.
			loaders.setCallDone(new LoginResultCallback(this, entry, fromTop, recentHolder, postsHolder));
		}

	}
}
