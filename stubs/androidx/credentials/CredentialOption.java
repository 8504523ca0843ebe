package androidx.credentials;

import android.os.Bundle;

/**
 * Stand-in for androidx.credentials (Google's repository, not reached here): one kind of credential
 * a request asks for. The request data is not kept: the stand-in's manager reads none of it.
 */
public abstract class CredentialOption {

	private final String type;

	protected CredentialOption(String type, Bundle requestData) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
