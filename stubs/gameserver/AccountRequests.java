package gameserver;

/**
 * The game server stand-in's account erasure (part of the stand-in, see GameServerStandIn), on
 * the user service (endpoint user).
 * <ul>
 * <li>31: erase the session's account: a flag, then the count and the identity of the account's
 * room when it has one (not needed here); the account is removed with its data, its sessions end, and its login is
 * refused from then on. Answers success alone.</li>
 * </ul>
 */
final class AccountRequests {

	AccountRequests(GameServerStandIn server) {
		server.serve("user/user/31", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			server.byName.values().remove(member);
			server.byId.remove(member.account.key);
			server.sessions.values().removeIf(each -> each == member);
		});
	}
}
