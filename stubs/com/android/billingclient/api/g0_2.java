package com.android.billingclient.api;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import app.awards.StoreScreen;
import app.backend2.GoogleSignInProvider;
import app.backend2.SignInRunnable;
import app.ui8.StateListener;
import app.ui8.StringListener;

/**
 * Small app objects that the app's shrinker merged under this name, one role per constructor:
 * a ready flag (b, read with a(), set with b(boolean)); a match summary (won: b, result pages:
 * c); the answer to the first Google sign-in request (provider: c, silent: b), which on an error
 * of a request that is not silent makes the second, interactive request; and the listener of the
 * store button (screen: c), which hands the button's state on to the screen's handler.
 */
public final class g0_2 implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException>, StateListener {

	public volatile boolean b;
	public final Object c;

	/** A ready flag, not set. */
	public g0_2(int kind) {
		this.c = null;
	}

	/** A match summary. */
	public g0_2(boolean won, Object[] pages) {
		this.b = won;
		this.c = pages;
	}

	/** The answer to the first sign-in request of the provider. */
	public g0_2(GoogleSignInProvider provider, boolean silent) {
		this.b = silent;
		this.c = provider;
	}

	/** The listener of the store screen's button. */
	public g0_2(StoreScreen screen) {
		this.c = screen;
	}

	/** The flag. */
	public boolean a() {
		return b;
	}

	public void b(boolean value) {
		b = value;
	}

	@Override
	public void onResult(GetCredentialResponse result) {
		GoogleSignInProvider.handleCredentialResult((GoogleSignInProvider) c, b, result, null);
	}

	@Override
	public void onError(GetCredentialException e) {
		if (b) {
			GoogleSignInProvider.handleCredentialResult((GoogleSignInProvider) c, true, null, e);
		} else {
			new SignInRunnable(this).run();
		}
	}

	@Override
	public void reset() {
		StateListener handler = ((StoreScreen) c).handler;
		if (handler != null) {
			handler.reset();
		}
	}

	@Override
	public void onStateChanged(boolean isActive, boolean isShiftDown) {
		StateListener handler = ((StoreScreen) c).handler;
		if (handler != null) {
			handler.onStateChanged(isActive, isShiftDown);
		}
		// A release is the button's click: the row's listener gets it.
		StringListener callback = ((StoreScreen) c).callback;
		if (!isActive && callback != null) {
			callback.onValue(null);
		}
	}
}
