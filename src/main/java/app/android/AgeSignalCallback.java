/*
 * Passes the result of an asynchronous age-signal check on to the activity through
 * ExecAndroidLibGDX.forwardAgeSignal. A failure is logged as severe and then forwarded as null, so
 * success and failure both reach the activity through the same forwarding call.
 */
package app.android;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

import app.crash.Diagnostics;
import app.signal.AgeSignal;

public final class AgeSignalCallback implements OnFailureListener, OnSuccessListener<AgeSignal> {

	public final ExecAndroidLibGDX activity;
	
	public AgeSignalCallback(ExecAndroidLibGDX activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		Diagnostics.logSevere("Failure checking age signal.", e);
    ExecAndroidLibGDX.forwardAgeSignal(activity, null);
	}

	@Override
	public void onSuccess(AgeSignal result) {
		ExecAndroidLibGDX.forwardAgeSignal(activity, result);
	}

}
