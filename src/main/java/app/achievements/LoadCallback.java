/*
 * One callback class whose kind field selects among flows. Kinds 0 and 1 load the achievement
 * store, and kind 2 resolves room entries by fetching play and game records. Any other kind, which
 * is 3 from the inventory constructor, applies inventory rules and product data. The five untyped
 * fields are cast differently per kind, so the argument order at each construction site must match
 * the casts below. Failures fall back to a usable result for kinds 0 and 1; for the others they
 * are forwarded to the waiting callback.
 */
package app.achievements;

import app.collect.Config;

import app.inventory.Inventory;
import app.inventory.CreditRules;
import app.inventory.InventoryItem2;

import app.asset.AsyncLoader;
import app.asset.Serializer;
import app.asset.ProgressCallback;
import app.asset.Holder;
import app.asset.ValueHolder;
import app.asset.AssetCache;

import app.callbacks.BaseCallback;
import app.callbacks.ValueCallback;

import app.render2.CallbackDispatcher;

import app.crash.Diagnostics;

import app.error.ConfigError;

import app.vfs.VfsFile;

import app.view4.JoinStage;
import app.view4.RoomEntry;

import media.discovery.RoomController;

import app.ids.EntryStore;
import app.ids.EntryList;

import app.codec5.PlayEntry;
import app.codec5.GameEntry;

import app.client.InventoryTask;

public final class LoadCallback extends BaseCallback {

   public final int kind;
	
	public final Object target;
	public final Object listener;
	public final Object source;
	public final Object data;
	public final Object extra;
	
	public LoadCallback(final Object object1, final Object object2, final Object object3, final Object object4, final Object object5, int kind) {
	   
	   this.kind = kind;
	
		this.target = object1;
		this.listener = object2;
		this.source = object3;
		this.data = object4;
		this.extra = object5;
	}
	
	/**
	 * Fixes kind 3 and maps the listener to target, the three holders in order to listener, source
	 * and data, and the inventory to extra.
	 */
	public LoadCallback(Inventory inventory, BaseCallback listener, ValueHolder result, ValueHolder limits, ValueHolder data) {
	   
		this.kind = 3;
	    this.target = listener;
	    this.listener = result;
	    this.source = limits;
	    this.data = data;
	    this.extra = inventory;
	}
	
	
	@Override
	public final void onFailure(Exception exception) {
		
		switch (this.kind) {
		case 0:
			// Loading the stored config failed, so load2 runs with a null config and the store
			// starts from an empty Config without the checksum check.
			Diagnostics.logSevere("Error loading achievements (we continue nevertheless).", exception);
			AchievementStore.load2((ProgressCallback)this.target, (Holder)this.listener, null, (Award[])this.data, (VfsFile)this.extra);
			return;
		case 1:
			Diagnostics.logWarnException("Error loading provider stats (we continue nevertheless)!", exception);
			// The provider load failed, so control falls through to onSuccess, which still builds
			// the store from the local config.
			this.onSuccess();
			return;
		case 2:
			((ValueCallback)this.listener).onFailure(exception);
			return;
			
		default:
			((BaseCallback)this.target).onFailure(exception);
			return;
		}
	}
	
	@Override
	public final void onSuccess() {
		
		switch (this.kind) {
		case 0:
			Config config = (Config)((Holder)this.source).value;

			AchievementStore.load2((ProgressCallback)this.target, (Holder)this.listener, config, (Award[])this.data, (VfsFile)this.extra);
			return;
		// The store is put into the holder before the progress callback receives it.
		case 1:
			((ProgressCallback)this.target).onResult(((Holder)this.listener).value =
					new AchievementStore((Config)this.source, (Award[])this.data, (VfsFile)this.extra));
			return;
		case 2:
			final JoinStage joinedCount = JoinStage.JOINED_COUNT;
			final ValueHolder entries = (ValueHolder)this.data;
			final JoinStage stage = (JoinStage)this.target;
			final RoomController gameSheet = (RoomController)this.source;
			// At JOINED_COUNT the entries become a RoomEntry at once; other stages first load the
			// play and game records for every entry.
			if (stage == joinedCount) {
				final Object create = RoomEntry.create(gameSheet, null, (EntryStore)entries.value, null, null);
				((ValueCallback)this.listener).onResult(create);
			}
			else {
				final AsyncLoader loader = AsyncLoader.create();
				final ValueHolder playResult = new ValueHolder(null);
				final ValueHolder gameResult = new ValueHolder(null);
				
				EntryStore playEntryList = (EntryStore)entries.value;
				
				final EntryList playKeys = new EntryList(playEntryList.buffer.size);
				for (long l = 0L; l < playEntryList.buffer.size; ++l) {
					playKeys.add(((PlayEntry)playEntryList.get(l)).getPlayKey());
				}
				
				// Both sheets get a 15 second timeout, and both loads go through one AsyncLoader
				// whose completion call is an InventoryTask holding both result holders.
				gameSheet.playSheet.setTimeout(15000L);
				gameSheet.playSheet.loadEntries(loader.newDecodedLoad(playResult), playKeys, false);
				
				EntryStore list2 = (EntryStore)((ValueHolder)this.extra).value;
				
				final EntryList gameKeys = new EntryList(list2.buffer.size);
				for (long l = 0L; l < list2.buffer.size; ++l) {
					gameKeys.add(((GameEntry)list2.get(l)).getGameKey());
				}
				
				gameSheet.gameSheet.setTimeout(15000L);
				gameSheet.gameSheet.loadEntries(loader.newDecodedLoad(gameResult), gameKeys, false);
				
				loader.setCallDone(new InventoryTask(this, playResult, gameResult, 2, false));
			}
			return;
		default:
			
			final Inventory inv = (Inventory)extra;
			
			// The second holder supplies the credit rules and the third the revision, which
			// becomes 0 when its value is null.
			inv.limits = (CreditRules)((ValueHolder)this.listener).value;
			
			final Object val;
			
			inv.revision = (val = ((ValueHolder)source).value) != null ?
					((Long)val).intValue() : 0;
			
			BaseCallback cb = new CallbackDispatcher(this, 8);
			
			EntryStore products = (EntryStore)((ValueHolder)data).value;
			
			boolean flag = false;
			
			synchronized (inv.balancesLock) {
				
				// the product list is rewritten only when it differs from the known one
				if (inv.products == null) flag = true;
				else {
					// flag is set when a new product is unknown or its limit differs from the
					// known one; a product present only in the old list does not set it.
					check: {
						for (long l = 0L; l < products.buffer.size; ++l) {
							InventoryItem2 item = (InventoryItem2)products.get(l);
							
							InventoryItem2 existing = (InventoryItem2)inv.products.findById(item.key);
							
							if (existing == null || !existing.limit.isEqual(item.limit)) {
								flag = true;
								break check;
							}
						}
					}
				}
				// The new list replaces the old one under the lock whether or not it changed.
				inv.products = products;
			}
			
			if (flag) {
				try {
					Serializer serializer = InventoryItem2.CODEC;
					
					int capacity = (int)(long)products.buffer.size;
					
					InventoryItem2[] items = new InventoryItem2[capacity];
					
					products.copyInto(items);
					
					byte[] data = serializer.writeArray(items);
					
					VfsFile bal = inv.cashDir.resolve("inventory_extern_product.conf");
					
					// A failure to create the directory is only logged, and the write is still
					// attempted.
					try {
						inv.cashDir.create();
					}
					catch (Exception e) {
						Diagnostics.logSevere("Error creating directory.", e);
					}
					
					BaseCallback c = new CallbackDispatcher(cb, 9);
					
					AssetCache.loadFromBytes(c, data, bal);
				}
				catch (Exception e) {
					
					// Serialization errors reach cb as a ConfigError, while unchanged lists skip
					// the write and succeed at once.
					ConfigError err = new ConfigError(e,
							"Error serializing product list.", null);
					
					cb.onFailure(err);
				}
			}
			else cb.onSuccess();

			return;
		}
	}
	
	@Override
	public void onProgress(float n) {
		
		switch (this.kind) {
		case 3:
			((BaseCallback)this.target).onProgress(n * 0.25f);
		}
	}
}
