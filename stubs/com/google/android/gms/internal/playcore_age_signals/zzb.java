package com.google.android.gms.internal.playcore_age_signals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the Play age-signals library's binder stub base: answers for its interface name. */
public class zzb extends Binder implements IInterface {

	protected zzb(String descriptor) {
		if (descriptor != null) {
			attachInterface(this, descriptor);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
