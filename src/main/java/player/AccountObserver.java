package player;

import app.account.Account;

/**
 * What the game server hangs on the account of a player who joins: it stands for that account
 * while the player is connected.
 */
public class AccountObserver {
	public final Account account;

	public AccountObserver(Account account) {
		this.account = account;
	}
}
