package gameserver;

import app.account.AccountMode;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The game server stand-in's admins (part of the stand-in, see GameServerStandIn): the accounts
 * registered under a name that the server's operator made an admin are root accounts
 * (AccountMode.ENABLED_ROOT), which the client shows the server dashboard's tools to; others are
 * plain accounts.
 */
public final class AdminRequests {

	/** The names (lower case) whose accounts are root. */
	public final Set<String> admins = new HashSet<>();

	private final GameServerStandIn server;

	AdminRequests(GameServerStandIn server) {
		this.server = server;
	}

	/** Makes the account of the name, registered now or later, a root account. */
	public void grant(String name) {
		admins.add(name.trim().toLowerCase(Locale.ROOT));
		GameServerStandIn.Member member = server.byName.get(name.trim().toLowerCase(Locale.ROOT));
		if (member != null) {
			member.account.mode = AccountMode.ENABLED_ROOT;
		}
	}

	/** A new account is root when its name was made an admin. */
	void registered(GameServerStandIn.Member member) {
		if (admins.contains(member.account.displayName.trim().toLowerCase(Locale.ROOT))) {
			member.account.mode = AccountMode.ENABLED_ROOT;
		}
	}
}
