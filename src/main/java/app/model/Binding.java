package app.model;

/**
 * What one slot of a table is bound to: the key that names it and the value held for it.
 */
public final class Binding {
	public final Object key;
	public final Object value;

	public Binding(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
