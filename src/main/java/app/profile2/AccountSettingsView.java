package app.profile2;

import context.ClientContext;

/**
 * The account settings page that account erasure starts from; it reaches the client's network.
 */
public final class AccountSettingsView {
	public ClientContext app;
}
