package android.support.v4.os;

import android.os.IInterface;

/**
 * Stand-in for androidx.core's ResultReceiver (Google's repository, not reached here): the
 * receiver that a parcel rebuilds around the binder interface it carries.
 */
public class ResultReceiver {

	/** The receiving side's binder interface, or null. */
	public IInterface mReceiver;

	public ResultReceiver() {
	}
}
