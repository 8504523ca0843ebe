package androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate;

import java.util.concurrent.Executor;

import androidx.credentials.CredentialManagerCallback;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;

/**
 * Stand-in for androidx.credentials' Play services provider (not on this machine): hands the
 * answer to a credential-state signal to the caller's callback on its executor.
 */
public final class SignalCredentialStateController {

	private SignalCredentialStateController() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object $r8$lambda$6KEYjefjbL2D35k9qVaXsXXKNtY(Executor executor, SignalCredentialStateController controller,
			CredentialManagerCallback callback, SignalCredentialStateResponse response) {
		executor.execute(() -> callback.onResult(response));
		return null;
	}
}
