/*
 * Makes a second, non-silent credential attempt. It builds a Sign in with Google option from the
 * provider's server client id and sends it through that provider's credential manager on the main
 * executor, with a TaskCallbackHandler for the result. The provider is the holder's c field cast
 * to GoogleSignInProvider.
 */
package app.backend2;

import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.credentials.GetCredentialRequest;

import com.android.billingclient.api.g0_2;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;

import app.crash.Diagnostics;
import app.editor6.TaskCallbackHandler;

public final class SignInRunnable implements Runnable {
    public final g0_2 holder;

    public SignInRunnable(final g0_2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            Diagnostics.logInfo("AndroidProviderGoogle: credential request [2] for non-silent.");
            final GoogleSignInProvider provider = (GoogleSignInProvider) holder.c;
            // get googleIdOption
            final GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(provider.serverClientId)
                    .build();

            // get getCredentialRequest (normal)
            final GetCredentialRequest request = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();

            // try to get credentials
            provider.credentialManager.getCredentialAsync(
                    provider.execContext,
                    request,
                    new CancellationSignal(),
                    ContextCompat.getMainExecutor(provider.execContext),
                    new TaskCallbackHandler(this, 7));
            // will now call the sign in listener
        } catch (final Throwable t) {
            // Passing a null response with the caught throwable makes handleCredentialResult
            // rethrow it. Its failure path then clears the user fields and fails every queued
            // listener, with silent reported as false.
            Diagnostics.logWarnException("AndroidProviderGoogle: exception during sign in [2].", t);
            // null as response triggers exception if there's no error
            GoogleSignInProvider.handleCredentialResult((GoogleSignInProvider) holder.c, false, null, t);
        }
    }

}
