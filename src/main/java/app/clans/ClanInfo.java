package app.clans;

import app.account.ClanDetails;

/**
 * A clan as a clan list shows it: the clan's details (key, name, tag, ...).
 */
public final class ClanInfo {
	public final ClanDetails details;

	public ClanInfo(ClanDetails details) {
		this.details = details;
	}
}
