package com.google.android.gms.internal.playcore_age_signals;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the Play age-signals library's binder proxy base: the remote binder and its interface name. */
public class zza implements IInterface {

	private final IBinder zza;
	private final String zzb;

	protected zza(IBinder binder, String descriptor) {
		this.zza = binder;
		this.zzb = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return zza;
	}

	/** The interface name that calls through this proxy carry. */
	public final String getInterfaceDescriptor() {
		return zzb;
	}
}
