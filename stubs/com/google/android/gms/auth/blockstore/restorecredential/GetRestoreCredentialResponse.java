package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

/** Stand-in for Google Play services' block store: the answer to a restore-credential request. */
public final class GetRestoreCredentialResponse {

	private final Bundle responseBundle;

	public GetRestoreCredentialResponse(Bundle responseBundle) {
		this.responseBundle = responseBundle;
	}

	public Bundle getResponseBundle() {
		return responseBundle;
	}
}
