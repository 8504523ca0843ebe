package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for androidx.credentials (Google's repository, not reached here): a request for one of the given credential options. */
public final class GetCredentialRequest {

	private final List<CredentialOption> credentialOptions;

	GetCredentialRequest(List<CredentialOption> credentialOptions) {
		this.credentialOptions = Collections.unmodifiableList(new ArrayList<>(credentialOptions));
	}

	public List<CredentialOption> getCredentialOptions() {
		return credentialOptions;
	}

	public static final class Builder {

		private final List<CredentialOption> options = new ArrayList<>();

		public Builder addCredentialOption(CredentialOption option) {
			options.add(option);
			return this;
		}

		public GetCredentialRequest build() {
			return new GetCredentialRequest(options);
		}
	}
}
