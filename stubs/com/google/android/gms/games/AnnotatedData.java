package com.google.android.gms.games;

/** Stand-in for Google Play Games: loaded data, with whether it came from a stale cache. */
public class AnnotatedData<T> {

	private final T data;
	private final boolean stale;

	public AnnotatedData(T data, boolean stale) {
		this.data = data;
		this.stale = stale;
	}

	public T get() {
		return data;
	}

	public boolean isStale() {
		return stale;
	}
}
