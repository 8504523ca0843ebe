/*
 * Network service for the "wall" feature that keeps one CacheEntry per key for the current user
 * and sends fetch requests through the "shown" store. create wires a session fetcher and two
 * presenter stores from one partition prefix. entryFor hands out entries and drops them all when
 * the signed-in user changes, and CacheEntry.load calls persist to issue the request.
 */
package app.wall;

import net.dortavo.StreamSourceAdapter;
import app.collect.ObjectList;
import app.collect.ByteBuffer2;

import app.payment.DelegatingCallback;

import app.account.UserId;

import chat.UserManager;

import session2.SessionController;

import app.rota.RotaEntry;

import app.asset.Serializer;

import app.order.ModeSwitchedPresenter;

import app.rating.RatingHolderAdapter;

import app.ranges.EntrySerializer;

import app.ids.Value;
import app.ids.Suid;

import app.callbacks.ValueCallback;

import app.backend.BackendRegistry;

import app.io.Encoder;

import app.model.TaggedValue;

import app.network.BaseNetworkService;

import connection.ConnectionBase;

public final class WallCache extends BaseNetworkService {
	
	public static final TaggedValue TYPE = new TaggedValue("wall", 14);
	
	/**
	 * CacheEntry per key, valid only for the user in lastKey.
	 */
	public final ByteBuffer2 entries = new ByteBuffer2(8);
	
	/**
	 * User the entries were built for; entryFor compares it with the current user.
	 */
	public UserId lastKey = null;
	
	public final ModeSwitchedPresenter entryStore;
	
	public final ModeSwitchedPresenter shownStore;
	
	public final WallFilter filter;
	
	public WallCache(UserManager chat, SessionController session, ModeSwitchedPresenter entryCache, ModeSwitchedPresenter idStore, WallFilter filter) {
		super(chat, session);
		this.entryStore = entryCache;
		this.shownStore = idStore;
		this.filter = filter;
	}

	@Override
	public final ConnectionBase getConnection() {
		return (SessionController)this.connection;
	}

	@Override
	public final String getName() {
		return "wall";
	}
	
	public static WallCache create(UserManager chat, RotaEntry rota, String partition, Serializer serializer, WallFilter filter) {
		
		// The session fetcher uses the prefixed partition with no sub-name; the two stores below
		// use "entry" and "shown" under the same prefix, with modes 1 and 2.
		StreamSourceAdapter cache = rota.createFetcher(TYPE.prefixed(partition), null);
		
		SessionController session = new SessionController(cache, rota.salt, chat, serializer);
		
		TYPE.prefixed(partition);
		new ObjectList(32, true);
		new ObjectList(32, true);
		new ByteBuffer2(16);

		
		StreamSourceAdapter fetcher = rota.createFetcher(TYPE.prefixed(partition), "entry");
		
		ModeSwitchedPresenter entryCache = new ModeSwitchedPresenter(fetcher, rota.salt, chat, serializer, 1);
		
		fetcher = rota.createFetcher(TYPE.prefixed(partition), "shown");
		
		ModeSwitchedPresenter idStore = new ModeSwitchedPresenter(fetcher, rota.salt, chat, serializer, 2);
		
		
		TYPE.prefixed(partition);
		new ObjectList(32, true);
		new ObjectList(32, true);
		new ByteBuffer2(16);
		new RatingHolderAdapter(serializer, 1);
		new EntrySerializer(serializer, 0);
		
		return new WallCache(chat, session, entryCache, idStore, filter);

	}
	
	/**
	 * Encodes a request into the shown store: marker byte 1, the params, a has-user flag, then for
	 * a user the int 1 and its Suid, and a trailing false. Any encode or send error goes to the
	 * wrapped callback instead of being thrown.
	 */
	public final void persist(ValueCallback listener, Value params) {
		
		DelegatingCallback callback = new DelegatingCallback(listener, 1);
		
		Value key = getUser();
		
		ModeSwitchedPresenter store = shownStore;
		
		try {
			Encoder buffer = store.newRequest();
			
			buffer.writeByte((byte)1);
			
			store.baseSource.write(buffer, params);
			
			boolean flag = key != null;
			
			buffer.writeBoolean(flag);
			
			if (flag) {
				buffer.writeInt(1);
				
				Suid.KEY.write(buffer, (Suid)key.value);
				
				buffer.endObject();
			}
			
			buffer.writeBoolean(false);
			
			buffer.flushTo(new BackendRegistry(store, callback, 11));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}
	
	public final CacheEntry entryFor(Value key) {
		
		UserId userId = getUser();
		
		UserId last = lastKey;
		
		// entries belong to one user; drop them when the user changes
		boolean flag = last == null && userId != null ||
				last != null && !last.equals(userId);
		
		if (flag) {
			entries.clear();
			
			lastKey = userId;
		}
		
		CacheEntry entry = (CacheEntry)entries.get(key);

		if (entry == null) {
			entry = new CacheEntry(this, key);
			entries.put(key, entry);
		}
		return entry;
	}
}
