package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play billing's internals (not reached here): a billing log event, as its encoded bytes. */
public final class zzkh {

	private final byte[] bytes;

	public zzkh(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	/** The encoded event. */
	public byte[] zzQ() {
		return bytes.clone();
	}
}
