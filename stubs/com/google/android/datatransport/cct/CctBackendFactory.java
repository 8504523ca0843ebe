package com.google.android.datatransport.cct;

/**
 * Stand-in for Google's data transport upload backend (its servers are not reached from here):
 * it makes no backend, so the events it would upload are not sent.
 */
public final class CctBackendFactory {

	/** No backend for any context (null, as for a context that has none). */
	public <B> B create(Object creationContext) {
		return null;
	}
}
