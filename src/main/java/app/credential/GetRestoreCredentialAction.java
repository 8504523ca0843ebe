/*
 * Captures a restore-credential controller, a cancellation signal, an executor and a callback, so
 * that a later response can be handed to the controller along with them. The four values are fixed
 * at construction. invoke casts its single argument to GetRestoreCredentialResponse and passes it,
 * with the captured values, to a static method of the controller, returning whatever that method
 * returns.
 */
package app.credential;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;

import java.util.concurrent.Executor;

import game.functional.Transformer;

public final class GetRestoreCredentialAction implements Transformer {
    public final CredentialProviderGetRestoreCredentialController controller;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final CredentialManagerCallback callback;

    public GetRestoreCredentialAction(CredentialProviderGetRestoreCredentialController controller, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback callback) {
        this.controller = controller;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a GetRestoreCredentialResponse or null; any other type throws
        // ClassCastException here, before the controller is reached.
        return CredentialProviderGetRestoreCredentialController.$r8$lambda$RzDSQNuMWPQN0LmT82FX7UtPaM8(this.controller, this.cancellationSignal, this.executor, this.callback, (GetRestoreCredentialResponse) object);
    }
}
