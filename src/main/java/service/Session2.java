package service;

import app.account.ClanKey;
import content.ApiBase;
import security.keys.Rank;

/**
 * The signed-in user's membership in a group (a clan): the group, the user's rank in it, and the
 * API of the session through which the group's members are changed.
 */
public final class Session2 {

	/** The session's API that member changes are sent through. */
	public final ApiBase api;

	/** The group of the membership. */
	public final ClanKey groupId;

	/** The user's rank in the group. */
	public Rank rank;

	public Session2(ApiBase api, ClanKey groupId, Rank rank) {
		this.api = api;
		this.groupId = groupId;
		this.rank = rank;
	}
}
