package androidx.credentials;

/** Stand-in for androidx.credentials (Google's repository, not reached here): the credential a request got. */
public final class GetCredentialResponse {

	private final Credential credential;

	public GetCredentialResponse(Credential credential) {
		this.credential = credential;
	}

	public Credential getCredential() {
		return credential;
	}
}
