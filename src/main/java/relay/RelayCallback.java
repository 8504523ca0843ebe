package relay;

import app.async.AsyncCallback;
import app.lair.LairLinkHandler;
import app.time.DateTime;
import app.view4.RoomRegistry;

/**
 * Passes the answer of a lair query on to the callback that waits for it, after the lair handler
 * has taken its share; the kind says which share: 10 the lair of the local player, which the
 * handler keeps as its cached result.
 */
public final class RelayCallback extends AsyncCallback<Object> {
	public final LairLinkHandler lair;
	public final AsyncCallback dest;
	public final int kind;

	public RelayCallback(LairLinkHandler lair, AsyncCallback dest, int kind) {
		this.lair = lair;
		this.dest = dest;
		this.kind = kind;
	}

	/**
	 * The fresh result is cached with the time it arrived, which also ends the running fetch.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		lair.cachedResult = (RoomRegistry) result;
		lair.cacheTimestamp = DateTime.currentMillis();
		dest.onSuccess(result);
	}

	/**
	 * The fetch is no longer running, and with no fresh result the next poll fetches again.
	 */
	@Override
	public void onFailure(Exception error) {
		lair.cacheTimestamp = Long.MIN_VALUE;
		dest.onFailure(error);
	}
}
