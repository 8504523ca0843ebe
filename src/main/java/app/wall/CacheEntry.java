/*
 * Tracks one WallCache entry per key. load() queues listeners and starts a single fetch, and
 * refresh() reloads when the entry is idle and unused for long enough. Both methods must run on
 * the thread that ThreadGuard checks.
 */
package app.wall;

import app.collect.ObjectList;

import app.behavior.ForwardingHandle;

import async.ThreadGuard;

import app.callback4.ResultCallback;

import app.ids.Value;
import app.ids.SuidValue;

import app.callbacks.BaseCallback;
import app.wall.LongCallback;

import app.time.DateTime;

import app.network.BaseNetworkService;

public final class CacheEntry extends ForwardingHandle {
	
	public long generation;
	
	public final Object lock;
	
	public final Value key;
	
	public SuidValue loaded;
	
	/**
	 * Listeners waiting on the current fetch; refresh() does nothing while this is non-null.
	 */
	public ObjectList pending;
	
	public boolean loading;
	
	public long lastUsed;
	
	public boolean pinned;

	
	public CacheEntry(WallCache handle, Value params) {
		super(handle);
		
		this.generation = 0L;
		this.lock = new Object();
		this.loaded = null;
		this.loading = false;
		this.key = params;
		// Long.MIN_VALUE makes the first refresh always reload.
		this.lastUsed = Long.MIN_VALUE;
		this.pinned = false;
	}
	
	@Override
	public final BaseNetworkService getView() {
		return (WallCache)this.delegate;
	}

	public final void load(BaseCallback listener) {
		ThreadGuard.check();
		
		boolean flag;
		ObjectList listeners;
		
		synchronized (this.lock) {
			listeners = this.pending;
			
			// The first caller creates the list and starts the fetch; later callers only add
			// themselves to it.
			if (listeners == null) {
				flag = true;
				
				listeners = new ObjectList(2, true);
			}
			else flag = false;
			
			listeners.add(listener);
			
			this.pending = listeners;
		}
		
		if (flag) {
			WallCache handle = (WallCache)this.delegate;
			
			LongCallback callback = new ResultCallback(this, 4);
			
			Value params = this.key;
			
			Value key = handle.getUser();
			
			// without a current user there is nothing to fetch
			if (key == null) {
				callback.onResult(0L);
			}
			else handle.persist(new app.boot.ResultCallback(handle, callback, params, 9, false), params);
		}
	}
	
	public final void refresh(boolean moving) {
		ThreadGuard.check();
		
		long max;
		
		synchronized (this.lock) {
			// The idle window is 30 s, or 90 s when moving, plus 120 s when pinned, so a pinned
			// moving entry reloads only after 210 s without use.
			if (this.pending == null) max = moving ? 90000L : 30000L;
			else return;
			
			if (this.pinned) max += 120000L;
			
			if (this.lastUsed < DateTime.currentMillis() - max) {}
			else return;
		}
		
		load(BaseCallback.NO_OP);
	}
}
