package pools;

/**
 * One pool of a list of pool templates, as an entry view shows it.
 */
public final class PoolEntry implements app.ids.SlotFactory {
	/** The pool's key in its list. */
	public app.ids.Value key;

	@Override
	public final app.ids.Value id() {
		return key;
	}
}
