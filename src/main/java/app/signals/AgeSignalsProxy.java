/*
 * Hands the binder and descriptor to its superclass and adds the AgeSignalsService type.
 */
package app.signals;

import android.os.IBinder;

import com.google.android.gms.internal.playcore_age_signals.zza;

public final class AgeSignalsProxy extends zza implements AgeSignalsService
{
	public AgeSignalsProxy(final IBinder binder, final String descriptor)
	{
		super(binder, descriptor);
	}
}
