package app.actions;

/**
 * A list whose elements are read by position.
 *
 * @param <T> the type of the elements.
 */
public interface IndexedList<T> {
	T get(int index);
}
