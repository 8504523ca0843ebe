package app.store;

import app.context.GameContext;
import app.platform.StoreService;
import app.state.LoginCallback;

/**
 * A boot-time sign-in through the platform store's account (see StateBoot): the store tells it
 * the outcome, and a failed sign-in fails the login stage, so that the boot goes on without a
 * login.
 */
public final class StoreLoginTask {
	/** The login stage that waits for the outcome. */
	public final LoginCallback callback;
	public final GameContext context;
	/** The store signed in to. */
	public final StoreService store;
	/** Whether this is the auto-login with a saved store account (not the store's own login). */
	public final boolean autoLogin;

	public StoreLoginTask(LoginCallback callback, GameContext context, StoreService store, boolean autoLogin) {
		this.callback = callback;
		this.context = context;
		this.store = store;
		this.autoLogin = autoLogin;
	}

	/** The store sign-in failed: so does the login stage. */
	public void onFailure(Exception error) {
		this.callback.onFailure(error);
	}
}
