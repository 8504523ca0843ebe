package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play billing's internals (not reached here): its immutable lists. */
public final class zzbw {

	private zzbw() {
	}

	/** The empty list. */
	public static <E> List<E> zzk() {
		return Collections.emptyList();
	}
}
