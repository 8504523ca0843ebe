package app.collect;

/**
 * A table of int values by int key, with room for the given number of entries to start with.
 */
public final class IntTable {

	public int[] keys;
	public int[] values;
	public int size;

	public IntTable(int capacity) {
		this.keys = new int[capacity];
		this.values = new int[capacity];
		this.size = 0;
	}
}
