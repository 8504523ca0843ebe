package service;

import app.account.ClanKey;
import app.account.UserId;
import chat.ChatSession;
import chat.UserManager;
import content.ApiBase;
import security.keys.Rank;

/**
 * The signed-in user's membership in a group (a clan): the group, the user's rank in it, and the
 * API of the session through which the group's members are changed. It is the group's chat session,
 * so the answers to member changes update the group's members there.
 */
public final class Session2 extends ChatSession {

	/** The session's API that member changes are sent through. */
	public final ApiBase api;

	/** The group of the membership. */
	public final ClanKey groupId;

	/** The user's rank in the group. */
	public Rank rank;

	public Session2(UserManager users, UserId group, ApiBase api, ClanKey groupId, Rank rank) {
		super(users, group);
		this.api = api;
		this.groupId = groupId;
		this.rank = rank;
	}
}
