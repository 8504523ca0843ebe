package utils;

/**
 * Binds a list's row to the list it stands in: owner is the list, item the row's element.
 */
public final class Binding {
	public final Object owner;
	public final Object item;

	public Binding(Object owner, Object item) {
		this.owner = owner;
		this.item = item;
	}
}
