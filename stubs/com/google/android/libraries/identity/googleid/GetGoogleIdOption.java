/*
 * Builder puts each setting in a Bundle; build wraps it as a Google ID token option.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

/** Stand-in for Google's sign-in library (not reached here): asks for a Google ID token. */
public final class GetGoogleIdOption extends CredentialOption {

	GetGoogleIdOption(Bundle requestData) {
		super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
	}

	public static final class Builder {

		private final Bundle data = new Bundle();

		public Builder setFilterByAuthorizedAccounts(boolean filter) {
			data.putBoolean("filterByAuthorizedAccounts", filter);
			return this;
		}

		public Builder setServerClientId(String serverClientId) {
			data.putString("serverClientId", serverClientId);
			return this;
		}

		public Builder setAutoSelectEnabled(boolean autoSelect) {
			data.putBoolean("autoSelectEnabled", autoSelect);
			return this;
		}

		public GetGoogleIdOption build() {
			return new GetGoogleIdOption(data);
		}
	}
}
