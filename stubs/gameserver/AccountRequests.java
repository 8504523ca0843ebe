package gameserver;

import app.account.UserId;
import app.ids.Suid;
import security.keys.AccessFlag;
import security.keys.Permissions;

/**
 * The game server stand-in's account erasure, the session's permissions on accounts and whether
 * accounts have a password (part of the stand-in, see GameServerStandIn), on the user service
 * (endpoint user).
 * <ul>
 * <li>31: erase the session's account: a flag, then the count and the identity of the account's
 * room when it has one (not needed here); the account is removed with its data, its sessions end, and its login is
 * refused from then on. Answers success alone.</li>
 * <li>-3: the session's permissions on the accounts asked for (the count, then each id): its own
 * account is read and written, any other read.</li>
 * <li>3: whether accounts have a password: a flag, the count, then each account's key; a flag for
 * each, true for a kept account that has a password.</li>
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
		server.serve("user/user/-3", (request, reply) -> {
			UserId own = server.member(request).account.key;
			for (int i = request.in.readInt(); i > 0; i--) {
				UserId user = null;
				if (request.in.readBoolean()) {
					request.in.enterFrame(1);
					user = new UserId((Suid) Suid.KEY.readValue(request.in));
					request.in.finishFrame();
				}
				Permissions.cache.writeValue(reply, own.equals(user) ? Permissions.READ_WRITE : Permissions.of(AccessFlag.AP_R));
			}
		});
		server.serve("user/user/3", (request, reply) -> {
			for (int i = request.in.readBoolean() ? request.in.readInt() : 0; i > 0; i--) {
				GameServerStandIn.Member member = server.byId.get(new UserId((Suid) Suid.KEY.readValue(request.in)));
				reply.writeBoolean(member != null && member.hash != null);
			}
		});
	}
}
