package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play billing's internals (not reached here): told the value or the error of an asynchronous call. */
public interface zzcv {

	void zza(Throwable error);

	void zzb(Object value);
}
