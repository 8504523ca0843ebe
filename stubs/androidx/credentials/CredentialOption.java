package androidx.credentials;

import android.os.Bundle;

/** Stand-in for androidx.credentials (Google's repository, not reached here): one kind of credential a request asks for. */
public abstract class CredentialOption {

	private final String type;
	private final Bundle requestData;

	protected CredentialOption(String type, Bundle requestData) {
		this.type = type;
		this.requestData = requestData;
	}

	public String getType() {
		return type;
	}

	public Bundle getRequestData() {
		return requestData;
	}
}
