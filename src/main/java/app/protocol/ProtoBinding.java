package app.protocol;

import app.asset.Serializer;
import app.async.AsyncCallback;
import app.async.Callback;
import app.async.DataCallback;
import app.async.Reply;
import app.callback.RemoteClient;
import app.error.IoError;
import app.ids.EntryList;
import app.io.RequestWriter;
import app.lair.LairLinkHandler;
import app.task.RoomTask;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

/**
 * Client of one store of a lair server (a room's play or game sheet, its enrolment list, ...):
 * requests and entries are written and read with the lair's serializer, and the store's kind says
 * which store it is (0 play sheet, 27 game enrolment, 28 game sheet, 29 play enrolment).
 */
public final class ProtoBinding extends RemoteClient {
	public final LairLinkHandler lair;
	public final int kind;
	/**
	 * The codecs of the store's keys and of its entries: the lair's serializer, unless the store
	 * has its own (a room's play and game sheets, the lair's rooms).
	 */
	public Serializer keys, entries;

	public ProtoBinding(StreamSourceAdapter stream, SecretKey key, LairLinkHandler lair, int kind) {
		super(stream, key, lair.session);
		this.lair = lair;
		this.kind = kind;
		this.keys = this.entries = lair.pool;
	}

	/**
	 * A store of the lair itself, which its handler is built with (its rooms, by their keys), with
	 * the codecs of its keys and entries.
	 */
	public ProtoBinding(StreamSourceAdapter stream, SecretKey key, security.keys.Participant session, Serializer keys, Serializer entries) {
		super(stream, key, session);
		this.lair = null;
		this.kind = 0;
		this.keys = keys;
		this.entries = entries;
	}

	@Override
	public Serializer createDeserializer() {
		return entries;
	}

	@Override
	public Serializer createSerializer() {
		return keys;
	}

	/**
	 * {@link #sendRequest} for a caller that waits with a {@link Reply}.
	 */
	public void request(final Reply reply, Object key, boolean retain) {
		sendRequest(new Callback<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				reply.onResult(result);
			}

			@Override
			public void onFailure(Exception error) {
				reply.onFailure(error);
			}
		}, key, retain);
	}

	public final RequestWriter beginWrite() throws IoError {
		return beginRequest();
	}

	/**
	 * Asks for the entry stored under key, as {@link #sendRequest} does.
	 */
	public void load(Callback callback, Object key, boolean retain) {
		sendRequest(callback, key, retain);
	}

	/**
	 * Same as {@link #load(Callback, Object, boolean)}: a room's controller asked for by its key.
	 */
	public void submit(Callback callback, Object key, boolean retain) {
		sendRequest(callback, key, retain);
	}

	/**
	 * {@link #sendRequest} for a room's task that opens the entry stored under key.
	 */
	public void open(final RoomTask task, Object key, boolean retain) {
		sendRequest(new Callback<Object>() {
			@Override
			public void onSuccess(Object result) {
				task.onSuccess(result);
			}

			@Override
			public void onFailure(Exception error) {
				task.onFailure(error);
			}
		}, key, retain);
	}

	/**
	 * Asks for the entries stored under the keys, as {@link #sendBatch} does; the store of them
	 * reaches the callback.
	 */
	public void loadEntries(DataCallback callback, EntryList keys, boolean retain) {
		sendBatch(callback, keys, retain);
	}

	/** Same as {@link #loadEntries}, for the keys that a store of them holds. */
	public void load(Callback callback, app.ids.EntryStore keys, boolean retain) {
		sendBatch(callback, new EntryList(keys.buffer), retain);
	}

	/** Same as {@link #loadEntries}. */
	public void fetch(DataCallback callback, EntryList keys, boolean retain) {
		sendBatch(callback, keys, retain);
	}

	/** Same as {@link #loadEntries}, with the entries' pictures left to load when shown. */
	public void enqueue(DataCallback callback, EntryList keys) {
		sendBatch(callback, keys, false);
	}

	/**
	 * Asks for the whole store: a request without a key.
	 */
	public void load(Callback callback) {
		sendRequest(callback, null, false);
	}

	/**
	 * {@link #sendRequest} for a caller that waits with an {@link AsyncCallback}.
	 */
	public void lookup(final AsyncCallback callback, Object key, boolean retain) {
		sendRequest(new Callback<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailure(error);
			}
		}, key, retain);
	}
}
