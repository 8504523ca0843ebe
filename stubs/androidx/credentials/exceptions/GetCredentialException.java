package androidx.credentials.exceptions;

/** Stand-in for androidx.credentials (Google's repository, not reached here): why a credential request failed. */
public class GetCredentialException extends Exception {

	/** The type of the error when no provider can give a credential. */
	public static final String TYPE_NO_CREDENTIAL = "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL";

	private final String type;

	public GetCredentialException(String type, CharSequence errorMessage) {
		super(errorMessage == null ? null : errorMessage.toString());
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
