package androidx.credentials.playservices.controllers.blockstore.createrestorecredential;

import java.util.concurrent.Executor;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;

import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;

/**
 * Stand-in for androidx.credentials' Play services provider (not on this machine): hands the
 * block store's answer to the caller's callback on its executor, unless the request was
 * cancelled.
 */
public final class CredentialProviderCreateRestoreCredentialController {

	private CredentialProviderCreateRestoreCredentialController() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object $r8$lambda$3jyegWo_SzKM51yfzJw_QBRMYgg(CredentialProviderCreateRestoreCredentialController controller, CancellationSignal cancellationSignal,
			Executor executor, CredentialManagerCallback callback, CreateRestoreCredentialResponse response) {
		if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
			executor.execute(() -> callback.onResult(response));
		}
		return null;
	}
}
