package androidx.credentials;

/**
 * Stand-in for androidx.credentials (Google's repository, not reached here): a request for one of
 * the given credential options. The options are not kept: the stand-in's manager reads none of them.
 */
public final class GetCredentialRequest {

	GetCredentialRequest() {
	}

	public static final class Builder {

		public Builder addCredentialOption(CredentialOption option) {
			return this;
		}

		public GetCredentialRequest build() {
			return new GetCredentialRequest();
		}
	}
}
