/*
 * Adapts the credential controller's create-restore step to Transformer. The constructor captures
 * a controller, cancellation signal, executor and callback, and invoke passes all four, with its
 * single argument, to the controller's static handler and returns that handler's result.
 */
package credential;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;

import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;

import java.util.concurrent.Executor;

import game.functional.Transformer;

public final class CreateRestoreCredentialAction implements Transformer {
  /**
   * All four fields are final and set once, and invoke reads them again on each call.
   */
  public final CredentialProviderCreateRestoreCredentialController controller;
  public final CancellationSignal cancellationSignal;
  public final Executor executor;
  public final CredentialManagerCallback callback;

  public CreateRestoreCredentialAction(CredentialProviderCreateRestoreCredentialController credentialProviderCreateRestoreCredentialController, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback) {
    this.controller = credentialProviderCreateRestoreCredentialController;
    this.cancellationSignal = cancellationSignal;
    this.executor = executor;
    this.callback = credentialManagerCallback;
  }

  @Override
  public final Object invoke(Object obj) {
    // The argument is cast to CreateRestoreCredentialResponse, so any other type throws
    // ClassCastException; null passes the cast and reaches the handler.
    return CredentialProviderCreateRestoreCredentialController.$r8$lambda$3jyegWo_SzKM51yfzJw_QBRMYgg(
        this.controller,
        this.cancellationSignal,
        this.executor,
        this.callback,
        (CreateRestoreCredentialResponse) obj);
  }
}
