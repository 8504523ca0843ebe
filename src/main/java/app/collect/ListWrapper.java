package app.collect;

/**
 * Carries a list where a single object is expected.
 */
public final class ListWrapper {
	public final ObjectList list;

	public ListWrapper(ObjectList list) {
		this.list = list;
	}
}
