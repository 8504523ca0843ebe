/*
 * Abstract service base that passes null to its superclass; DEFAULT_CODE is zero.
 */
package app.signals;

import com.google.android.gms.internal.playcore_age_signals.zzb;

public abstract class AgeSignalsStub extends zzb implements AgeSignalsService
{
	public static final int DEFAULT_CODE;

	static
	{
		DEFAULT_CODE = 0;
	}

	protected AgeSignalsStub ()
	{
		super(null);
	}
}
