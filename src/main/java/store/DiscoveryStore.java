package store;

/**
 * Keeps the discovery's rota list once it is loaded (see media.discovery.CallbackDispatcher): the
 * first list sets it, later ones are appended to it, always under the lock.
 */
public final class DiscoveryStore {
	/** Guards rotaList. */
	public final Object lock = new Object();
	/** The loaded rota list (a RotaRegistry), null until the first one arrives. */
	public Object rotaList;
}
