package polling;

import app.collect.ObjectList;

/**
 * Polls the status of the matchmaking pools. listeners wait for the poll in progress; lastUpdate is
 * when the last poll ended and failed whether it failed. offers, pools and players are the
 * versions that were loaded last: a status with another version means that part has to be loaded
 * again, which restart asks for.
 */
public final class PollingTask {
	public final Object lock = new Object();
	public ObjectList listeners;
	public long lastUpdate;
	public boolean failed;
	public ids.Version offers;
	public ids.Version pools;
	public ids.Version players;

	/**
	 * Forgets the versions that were loaded, so that the next poll loads offers, pools and players
	 * anew; the listeners keep waiting for it.
	 */
	public final void restart() {
		synchronized (this.lock) {
			this.offers = null;
			this.pools = null;
			this.players = null;
			this.lastUpdate = 0L;
			this.failed = false;
		}
	}
}
