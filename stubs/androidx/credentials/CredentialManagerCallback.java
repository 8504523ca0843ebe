package androidx.credentials;

/** Stand-in for androidx.credentials (Google's repository, not reached here): told the result or the error of a request. */
public interface CredentialManagerCallback<R, E> {

	void onResult(R result);

	void onError(E e);
}
