package app.game;

import app.ui2.ComponentFactory2;
import app.user.Account;

/**
 * The profile card on the home screen: the account it shows and the label that shows the
 * account's team.
 */
public final class ProfileCard extends icons.ViewBase {
	public Account account;
	public ComponentFactory2 teamLabel;

	public ProfileCard(Object source) {
		super(source);
	}
}
