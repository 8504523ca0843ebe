/*
 * Declares one method, getCount, for types that report an integer count.
 */
package app.collect;

public interface Countable {
	public abstract int getCount();
}
