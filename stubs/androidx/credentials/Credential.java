package androidx.credentials;

import android.os.Bundle;

/** Stand-in for androidx.credentials (Google's repository, not reached here): a credential, its type and data. */
public abstract class Credential {

	private final String type;
	private final Bundle data;

	protected Credential(String type, Bundle data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Bundle getData() {
		return data;
	}
}
