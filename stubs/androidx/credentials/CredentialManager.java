package androidx.credentials;

import java.util.concurrent.Executor;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

/**
 * Stand-in for androidx.credentials with Google sign-in (not on this machine): every credential
 * request ends with "not available".
 */
public class CredentialManager {

	protected CredentialManager() {
	}

	/** The credential manager for the context. */
	public static CredentialManager i(Context context) {
		return new CredentialManager();
	}

	public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
			Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
		executor.execute(() -> {
			if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
				callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL,
						"Sign-in is not available: no credential provider on this device."));
			}
		});
	}
}
