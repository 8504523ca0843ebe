/*
 * Adapts the one-argument Transformer interface to signal-credential-state handling. It holds the
 * executor, controller and callback given at construction. When a response arrives, it passes all
 * three, together with that response, to a static helper on SignalCredentialStateController.
 */
package credentials;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;

import game.functional.Transformer;

import java.util.concurrent.Executor;

public final class SignalStateListener implements Transformer
{
	public final Executor executor;
	public final SignalCredentialStateController controller;
	public final CredentialManagerCallback callback;

	public SignalStateListener(
			Executor executor,
			SignalCredentialStateController controller,
			CredentialManagerCallback callback)
	{
		this.executor = executor;
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public Object invoke(Object response)
	{
		// The argument must be a SignalCredentialStateResponse; any other type fails this cast
		// with ClassCastException before the helper runs.
		return SignalCredentialStateController.$r8$lambda$6KEYjefjbL2D35k9qVaXsXXKNtY(executor, controller, callback, (SignalCredentialStateResponse) response);
	}
}
