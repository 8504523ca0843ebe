package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

/** Stand-in for Google's sign-in library (not reached here): asks for a Google ID token through the sign-in button flow. */
public final class GetSignInWithGoogleOption extends CredentialOption {

	GetSignInWithGoogleOption(Bundle requestData) {
		super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
	}

	public static final class Builder {

		private final Bundle data = new Bundle();

		public Builder(String serverClientId) {
			data.putString("serverClientId", serverClientId);
		}

		public GetSignInWithGoogleOption build() {
			return new GetSignInWithGoogleOption(data);
		}
	}
}
