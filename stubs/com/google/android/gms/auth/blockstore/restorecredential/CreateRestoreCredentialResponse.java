package com.google.android.gms.auth.blockstore.restorecredential;

import android.os.Bundle;

/** Stand-in for Google Play services' block store: the answer to a create-restore-credential request. */
public final class CreateRestoreCredentialResponse {

	private final Bundle responseBundle;

	public CreateRestoreCredentialResponse(Bundle responseBundle) {
		this.responseBundle = responseBundle;
	}

	public Bundle getResponseBundle() {
		return responseBundle;
	}
}
