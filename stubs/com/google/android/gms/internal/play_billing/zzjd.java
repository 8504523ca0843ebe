package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play billing's internals (not reached here): why a billing result was logged. */
public enum zzjd {
	MISSING_RESULT_FROM_EXECUTE_ASYNC,
	BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT,
	BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION,
	LICENSE_TESTER_BILLING_OVERRIDE
}
