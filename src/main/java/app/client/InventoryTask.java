/*
 * Runs one of several completion actions for inventory, localization, room, scenario-loading and
 * account work, chosen by the integer kind. The three Object fields have no fixed type: each kind
 * casts lock, state and listener to the types its branch needs. The constructor argument order
 * must therefore match what run, onFailure and onProgress cast for that kind. Most failures are
 * passed to the same listener the success path would notify. Kind 8 instead logs the error and
 * runs its success path anyway.
 */
package app.client;

import app.account.AccountProfile;
import app.account.Account;
import app.achievements.LoadCallback;
import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.callback.CallbackTask;
import app.callback.CallbackRouter;
import app.codec5.Play;
import app.codec7.GameState;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.i18n.CompositeBundleSource;
import app.i18n.LoadTask;
import app.i18n.LocaleBundle;
import app.i18n.Localizer;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.parse.BundleImportCallback;
import app.parse.BundleLoadCallback;
import app.parse.DefinitionParser;
import app.parse.ParamDefinitions;
import app.render2.CallbackDispatcher;
import app.save.EndeavorStats;
import app.view4.RoomEntry;
import app.vfs.VfsFile;
import chat.UserManager;
import game.RouteHolder;
import game.Scenario;
import game.assets.AssetBank;
import game.assets.BankHolder;
import game.assets.Builder;
import game.assets.EffectManager;
import game.assets.Resolver;
import json.JsonArray;
import json.JsonObject;
import media.discovery.RoomController;
import app.asset.ChainedLoader;
import app.task.ResultCallback;
import app.load.ResultListener;
import app.task.Task;
import platformconfig.DefaultCatalog;
import security.keys.Permissions;

public final class InventoryTask extends Task {

	/**
	 * Selects the branch in run, onFailure and onProgress. Any value outside 0 to 9 takes the
	 * default branches.
	 */
	public final int kind;
	public final Object state;
	public final Object listener;
	public final Object lock;

	public InventoryTask(Object lock, Object state, Object listener, int kind) {
		this.kind = kind;
		this.lock = lock;
		this.state = state;
		this.listener = listener;
	}

	/**
	 * Fills the same fields as the constructor above but takes the listener first. Mixing up the
	 * two orders would fail at the casts in run.
	 */
	public InventoryTask(Object listener, Object lock, Object state, int kind, boolean listenerFirst) {
		this.kind = kind;
		this.listener = listener;
		this.lock = lock;
		this.state = state;
	}

	/**
	 * Always kind 1. The holders' values must be LocaleBundle objects, lock receives the combined
	 * source, and state receives the resulting Localizer.
	 */
	public InventoryTask(ResultListener state, Holder[] listener, Holder lock) {
		this.kind = 1;
		this.state = state;
		this.listener = listener;
		this.lock = lock;
	}

	// the shared flag is set under the lock, then the listener is notified
	private final void onRestoreSuccess() {
		Diagnostics.logTrace("Inventory.exeRestore: SUCCESS");

		synchronized (this.lock){
			((Boolean[]) this.state)[0] = Boolean.TRUE;
		}

		((CallbackDispatcher) this.listener).onSuccess();
	}

	/**
	 * The flag is written under the lock before onError runs, so anything the listener triggers
	 * already sees FALSE.
	 */
	private final void onRestoreFailure(Exception exception) {
		Diagnostics.logTraceException("Inventory.exeRestore: FAILURE", exception);

		synchronized (this.lock){
			((Boolean[]) this.state)[0] = Boolean.FALSE;
		}

		((CallbackDispatcher)this.listener).onError(exception);
	}

	@Override
	public final void run(){
		switch (this.kind){
			case 0:
				// lock must be a Holder and state a DefaultCatalog. The catalog is stored in the
				// holder, and the callback gets it only after the refresh has run.
				Holder buffer = (Holder) this.lock;
				buffer.value = (DefaultCatalog) this.state;
				// the client's inventory is read: its products and balances (the store's, or those
				// kept on this device)
				((DefaultCatalog) this.state).cashier.refresh();

				ProgressCallback callback = (ProgressCallback) this.listener;
				callback.onSuccess(buffer.value);
				break;

			case 1:
				Holder[] holders = (Holder[]) this.listener;
				LocaleBundle[] bundles = new LocaleBundle[holders.length];
				// Bundles keep the holders' order. Each holder must already carry a loaded
				// LocaleBundle or the cast fails.
				for (int i = 0; i < holders.length; i++) {
					bundles[i] = (LocaleBundle) holders[i].value;
				}

				CompositeBundleSource source = Localizer.combine(bundles);
				((Holder) this.lock).value = source;
				Localizer localizer = (Localizer) source;
				((ResultListener) this.state).onResult(localizer);
				break;

			case 2:
				ValueHolder holder1 = (ValueHolder) this.lock;
				ObjectList<?> list1 = ((EntryStore<Play, ?>) holder1.value).buffer;

				// Walks backwards so removing index i never shifts an entry still to be visited.
				// With size 3 it checks indexes 2, 1 and then 0.
				for (long i = list1.size - 1L; i >= 0L; i--) {
					Play ratings = ((EntryStore<Play, ?>) holder1.value).get(i);
					if (ratings.finished){
						((EntryStore<Play, ?>) holder1.value).remove(i);
					}
				}

				LoadCallback callback_ = (LoadCallback) this.listener;
				ResultListener resultListener = (ResultListener) callback_.listener;
				// The filtered store is combined with the stores held by the callback's data and
				// extra holders and by this task's state.
				resultListener.onResult(RoomEntry.create((RoomController) callback_.source, (EntryStore<Play, ?>) holder1.value, (EntryStore) ((ValueHolder) callback_.data).value, (EntryStore<Play, ?>) ((ValueHolder) this.state).value, (EntryStore<Play, ?>) ((ValueHolder) callback_.extra).value));
				break;

			case 3:
				holder1 = (ValueHolder) this.lock;

				// Drops a play on the first condition that matches: it is finished, its step is
				// over, it is live and multi-game, its stepStart has reached the player count, or
				// its rules are hidden. For example, a stepStart of 4 with a playerCount of 4
				// removes it.
				for (long l1 = ((EntryStore<Play, ?>) holder1.value).buffer.size - 1L; l1 >= 0L; l1--) {
					Play play = ((EntryStore<Play, ?>) holder1.value).get(l1);
					if (play.finished) {
						((EntryStore<Play, ?>) holder1.value).remove(l1);
					} else if (play.step.isOver()) {
						((EntryStore<Play, ?>) holder1.value).remove(l1);
					} else if (play.step.state == GameState.LIVE && play.rules.type().isMultiGame()) {
						((EntryStore<Play, ?>) holder1.value).remove(l1);
					} else if (play.stepStart >= play.rules.playerCount) {
						((EntryStore<Play, ?>) holder1.value).remove(l1);
					} else if (!play.rules.visible) {
						((EntryStore<Play, ?>) holder1.value).remove(l1);
					}
				}

				EntryStore<Play, ?> entryStore3 = (EntryStore<Play, ?>) holder1.value;
				// Ids follow the store order, and a null entry adds null, so each position still
				// matches its play.
				EntryList list_ = new EntryList(entryStore3.buffer.size);

				for (long l2 = 0L; l2 < entryStore3.buffer.size; l2++) {
					Play entry_;
					entry_ = entryStore3.get(l2);
					if (entry_ != null) {
						list_.add(entry_.id());
					} else {
						list_.add(null);
					}
				}

				// The reply comes back through a router wrapping this task, so kind 3's onFailure
				// receives request errors.
				CallbackRouter completion = new CallbackRouter(this, 10);
				((RoomController) this.state).requestItems(completion, list_);
				break;

			case 4:
				// Builds an empty Scenario whose stores start at fixed initial capacities. The
				// Builder ties it to a fresh EffectManager, and the import fills both.
				Builder builder_ = new Builder();
				Scenario scenario = new Scenario();
				app.game.BoardState holder = new app.game.BoardState();

				holder.route = null;
				scenario.style = holder;
				scenario.casts = new OrderedStore<>(64);
				scenario.roots = new OrderedStore<>(64);
				scenario.groups = new OrderedStore<>(16);
				scenario.stockItems = new OrderedStore<>(8);
				scenario.traits = new OrderedStore<>(16);
				scenario.epochs = new OrderedStore<>(16);
				scenario.studies = new OrderedStore<>(64);
				scenario.figures = new OrderedStore<>(32);
				scenario.turfs = new OrderedStore<>(8);
				scenario.weapons = new OrderedStore<>(32, 0.25F);
				scenario.branches = new OrderedStore<>(32);
				scenario.models = new OrderedStore<>(512);
				builder_.source = scenario;
				builder_.table = new EffectManager(null);

				CallbackTask callback1 = new CallbackTask(9, this, builder_, false);
				BundleLoadCallback bundleLoadCallback = (BundleLoadCallback) this.listener;
				VfsFile[] files = new VfsFile[]{bundleLoadCallback.loader};

				// The import starts at index 0 of a one-file chain and reports back through
				// callback1, which carries this task and the builder.
				DefinitionParser.importChain(callback1, bundleLoadCallback.isGlobal, (ParamDefinitions) this.state, builder_, files, 0);
				break;

			case 5:
				CallbackDispatcher dispatcher = new CallbackDispatcher(this, 4);
				BundleImportCallback import_ = (BundleImportCallback) this.listener;
				boolean bl_ = import_.isRoot;
				VfsFile file = (VfsFile) this.state;
				Builder builder = import_.parent;

				// Without a parent builder there is nothing to merge, so the import succeeds at
				// once.
				if (builder != null){
					AsyncLoader loader2 = AsyncLoader.create();
					ChainedLoader group1 = loader2.spawnChild(1);
					Scenario scenario1 = builder.source;
					JsonObject root = (JsonObject)this.lock;

					// group1 parses the definitions into the parent's scenario. group2's callback
					// later receives the collected exceptions.
					DefinitionParser.parseDefinitions(group1, scenario1, root);

					ChainedLoader group2 = loader2.spawnChild(1);
					EffectManager table = builder.table;
					ConfigReport.getApp().busy = true;
					// Errors gathered here do not stop loading: each failing global graphic, sound
					// or cursor is added to the list and the loop moves on to the next.
					ObjectList<Exception> exceptions_ = new ObjectList<>(32, true);
					CallbackTask resultCallback = new CallbackTask(exceptions_, group2, 10);
					AsyncLoader loader1 = AsyncLoader.create();
					AssetBank assetBank = table.level;
					Resolver resolver = new Resolver();

					resolver.cache = assetBank;
					resolver.bank = null;
					resolver.bank = BankHolder.defaultBank;

					try {
						DefinitionParser.loadMarkedImages(loader1, table, resolver, root.getArray("global-gfx"), file, bl_, exceptions_);

						JsonArray music;
						// A missing array comes back as null and that section is skipped.
						if ((music = root.getArray("global-sfx")) != null) {
							for (int i = 0; i < music.items.size; i++) {
								try {
									DefinitionParser.loadMusic(loader1, table, resolver, music.getObject(i), file, bl_, exceptions_);
								} catch (Exception e) {
									exceptions_.add(e);
								}
							}
						}

						if ((music = root.getArray("global-cur")) != null) {
							for (int i = 0; i < music.items.size; i++) {
								try {
									JsonObject root_ = music.getObject(i);
									DefinitionParser.loadSingleGfx(loader1, table, resolver, root_, file, bl_, exceptions_);
								} catch (Exception e) {
									exceptions_.add(e);
								}
							}
						}

						LoadTask loadTask = new LoadTask(root, table, resolver, resultCallback, 5);
						loader1.setCallDone(loadTask);
					} catch (Exception e) {
						exceptions_.add(e);
						loader1.setCallDone(resultCallback);
					}

					// The dispatcher wrapping this task is notified when loader2 completes.
					loader2.setCallDone(dispatcher);
				} else {
					dispatcher.onSuccess();
				}
				break;

			case 6:
				// Follows the same flag-then-notify order as the restore handlers, here for a
				// ResultCallback.
				Diagnostics.logTrace("Inventory.addBargain: SUCCESS");

				synchronized (this.lock){
					((Boolean[]) this.state)[0] = Boolean.TRUE;
				}

				((ResultCallback) this.listener).onSuccess();
				break;

			case 7:
				onRestoreSuccess();
				break;

			case 8:
				// The stats are built from the file in state, stored in the lock holder and then
				// handed to the callback.
				EndeavorStats endeavorStats = new EndeavorStats(null, (VfsFile) this.state);

				((Holder) this.lock).value = endeavorStats;

				ProgressCallback progressCallback = (ProgressCallback) this.listener;
				progressCallback.onSuccess(endeavorStats);
				break;

			case 9:
				UserManager manager = (UserManager) this.listener;
				AccountProfile player = manager.currentDetails;
				// The fields are copied only when the current user matches the profile in lock.
				// onSuccess fires in every case.
				if (player != null){
					if (player.user.equals(((AccountProfile) this.lock).user)){
						AccountProfile profile2 = manager.currentDetails;
						profile2.user = ((AccountProfile) this.lock).user;
						profile2.details = ((AccountProfile) this.lock).details;
						profile2.avatar = ((AccountProfile) this.lock).avatar;
						profile2.badge = ((AccountProfile) this.lock).badge;
					}
				}

				((ResultCallback) this.state).onSuccess();
				break;

			default:
				// Pairs the account and permissions taken from the two holders and passes the pair
				// to the callback in lock.
				Pair idlePair = new Pair((Account) ((ValueHolder) this.state).value, (Permissions) ((ValueHolder) this.listener).value);
				app.async.Callback permListener = (app.async.Callback) this.lock;
				permListener.onResult(idlePair);
				break;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		switch (this.kind) {
			case 2:
				((ResultListener) ((LoadCallback)this.listener).listener).onFailure(error);
				break;

			case 9:
				((ResultCallback) this.state).onFailure(error);
				break;

			case 6:
				Diagnostics.logTraceException("Inventory.addBargain: FAILURE.", error);

				synchronized (this.lock){
					((Boolean[]) this.state)[0] = Boolean.FALSE;
				}

				((ResultCallback)this.listener).onFailure(error);
				break;

			case 1:
				((ResultListener) this.state).onFailure(error);
				break;

			case 7:
				onRestoreFailure(error);
				break;

			case 8:
				// A failed load is logged and then replaced by running the success path, so the
				// caller still receives stats.
				Diagnostics.logSevere("Error loading 'empty' endeavor stats (we continue nevertheless).", error);
				run();
				break;

			case 5:
				((BundleImportCallback)this.listener).errorHandler.onFailure(error);
				break;

			case 4:
				((BundleLoadCallback)this.listener).callback.onFailure(error);
				break;

			case 0:
				ProgressCallback callback_ = (ProgressCallback) this.listener;
				callback_.onFailure(error);
				break;

			case 3:
				((ResultListener) this.listener).onFailure(error);
				break;

			default:
				((app.async.Callback) this.lock).onFailure(error);
				break;
		}
	}

	@Override
	public void onProgress(float progress) {
		switch (this.kind) {
			case 1:
				((ResultListener) this.state).onProgress(progress);
				break;
		}
	}
}
