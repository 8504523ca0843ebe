package app.signals;

import android.os.IInterface;

/**
 * The age signals service as a binder interface; AgeSignalsStub is its local side and
 * AgeSignalsProxy the remote one.
 */
public interface AgeSignalsService extends IInterface
{
}
