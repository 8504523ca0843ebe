package androidx.credentials.playservices.controllers.blockstore.getrestorecredential;

import java.util.concurrent.Executor;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;

import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;

/**
 * Stand-in for androidx.credentials' Play services provider (not on this machine): hands the
 * block store's answer to the caller's callback on its executor, unless the request was
 * cancelled.
 */
public final class CredentialProviderGetRestoreCredentialController {

	private CredentialProviderGetRestoreCredentialController() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object $r8$lambda$RzDSQNuMWPQN0LmT82FX7UtPaM8(CredentialProviderGetRestoreCredentialController controller, CancellationSignal cancellationSignal,
			Executor executor, CredentialManagerCallback callback, GetRestoreCredentialResponse response) {
		if (cancellationSignal == null || !cancellationSignal.isCanceled()) {
			executor.execute(() -> callback.onResult(response));
		}
		return null;
	}
}
