/*
 * Fetches one picture of a pack file, selected by an ID, and keeps static tables keyed by file for
 * loaded packs, reference counts and the callbacks waiting for a load, all guarded by LOCK.
 * digestOf chooses which bytes to take from the pack's settings, header or an item, depending on
 * the fetcher's version. open and openChunk both return a deferred source bound to this fetcher.
 * onError drops the waiting list under the lock and then fails each waiter outside it.
 */
package packs;

import app.async.Callback;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.film.PictBase;
import app.ids.IntCode;
import app.util.ArrayUtils;
import app.vfs.ByteSource;
import app.vfs.DeferredSource;
import app.vfs.Openable;
import app.vfs.VfsFile;
import game.assets.Deck;
import game.assets.Item;

public final class PackFetcher implements Openable {
	public static final ByteBuffer2<Integer> refCounts;
	public static final ByteBuffer2<Deck> loadedPacks;
	/**
	 * Guards loadedPacks, refCounts and pending; PackReference takes this same lock when it drops
	 * a reference.
	 */
	public static final Object LOCK;
	public static final ByteBuffer2<ObjectList> pending;
	public final PackLoader owner;
	public final VfsFile file;
	public final IntCode version;
	
	static {
		LOCK = new Object();
		loadedPacks = new ByteBuffer2(16);
		refCounts = new ByteBuffer2(16);
		pending = new ByteBuffer2(16);
	}
	
	public PackFetcher(PackLoader loader, VfsFile file, IntCode version) {
		this.owner = loader;
		this.file = file;
		this.version = version;
	}
	
	public static byte[] digestOf(PackFetcher fetcher, Deck pack) {
		// Empty bytes are returned for a null pack, for an unknown item ID, or when the chosen
		// bounds is null.
		byte[] digest = ArrayUtils.EMPTY_BYTES;
		
		if (pack == null) {
			return digest;
		}
		IntCode version = fetcher.version;
		// A version equal to null, as used for the settings reference that PackEntry builds,
		// selects the settings digest.
		if (ArrayUtils.equalsNullSafe(null, version)) {
			PictBase hash = pack.settings.bounds;
			if (hash != null) {
				digest = hash.getBytes();
			}
		} else if (PackMarkerZero.MARKER.equals(version) && pack.hasHeader()) {
			PictBase hash = pack.header.bounds;
			if (hash != null) {
				digest = hash.getBytes();
			}
		} else {
			// Also reached for MARKER zero when the pack has no header, so the marker is then
			// looked up as an ordinary item ID.
			Item f = (Item) pack.findItem(version);
			if (f == null) {
				Diagnostics.logDebug("No entry for pack digest \"" + pack + "\" and ID " + version + ".");
				return digest;
			}
			if (((Item) pack.findItem(version)).bounds != null) {
				digest = ((Item) pack.findItem(version)).bounds.getBytes();
			}
		}
		return digest;
	}
	
	@Override
	public final ByteSource openChunk(int i) {
		// The chunk size argument is ignored, and the result is the same kind of source that open
		// returns.
		return new DeferredSource(this, 3);
	}
	
	/**
	 * The fetch of this file failed: a null pack is cached while the file is still referenced, and
	 * every waiter gets the same exception.
	 */
	public final void onError(Exception e) {
		Diagnostics.logTraceException("Error loading pack.", e);
		final ObjectList waiting;
		synchronized (LOCK) {
			waiting = pending.get(file);
			// A null pack is cached only while some reference still counts this file;
			// PackReference removes the entry when the count reaches zero.
			if (refCounts.get(file) != null) {
				loadedPacks.put(file, null);
			}
			pending.remove(file);
		}
		// Callbacks run after the lock is released; when there is no waiting list, there is no one
		// to notify.
		if (waiting == null) {
			return;
		}
		for (int i = 0; i < waiting.size; i++) {
			((Callback) waiting.get(i)).onFailure(e);
		}
	}

	@Override
	public final ByteSource open() {
		return new DeferredSource(this, 3);
	}
}
