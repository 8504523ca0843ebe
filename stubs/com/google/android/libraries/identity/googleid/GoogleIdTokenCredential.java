package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

/** Stand-in for Google's sign-in library (not reached here): a Google ID token and the account it names. */
public final class GoogleIdTokenCredential extends CustomCredential {

	public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

	private GoogleIdTokenCredential(Bundle data) {
		super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
	}

	/** Reads the credential from a custom credential's data. */
	public static GoogleIdTokenCredential createFrom(Bundle data) {
		if (data.getString("id") == null || data.getString("idToken") == null) {
			throw new IllegalArgumentException("Not a Google ID token credential.");
		}
		return new GoogleIdTokenCredential(data);
	}

	public String getId() {
		return getData().getString("id");
	}

	public String getIdToken() {
		return getData().getString("idToken");
	}

	public String getDisplayName() {
		return getData().getString("displayName");
	}
}
