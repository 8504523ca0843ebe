/*
 * Holds a copy of the given list; release clears it.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Google Play services' data buffers: a list of entries. */
public abstract class AbstractDataBuffer<T> implements Iterable<T> {

	private final List<T> entries;

	protected AbstractDataBuffer(List<T> entries) {
		this.entries = new ArrayList<>(entries);
	}

	public int getCount() {
		return entries.size();
	}

	public T get(int position) {
		return entries.get(position);
	}

	@Override
	public Iterator<T> iterator() {
		return entries.iterator();
	}

	public void release() {
		entries.clear();
	}
}
