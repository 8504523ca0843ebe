package android.support.v4.os;

import android.os.Bundle;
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

	/** Delivers a result to this receiver, as androidx's send does for a local receiver. */
	public void send(int resultCode, Bundle resultData) {
		onReceiveResult(resultCode, resultData);
	}

	/** Called with each result sent; does nothing unless overridden. */
	protected void onReceiveResult(int resultCode, Bundle resultData) {
	}
}
