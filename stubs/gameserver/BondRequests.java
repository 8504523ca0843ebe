package gameserver;

import app.account.UserId;
import app.codec6.RelationNode;
import app.codec6.TwoKeyEntry;
import app.ids.ComparablePair;
import app.ids.Suid;
import security.keys.Permissions;

import java.util.HashMap;
import java.util.Map;

/**
 * The game server stand-in's requests of a user's menu and of the bonds between users (part of
 * the stand-in, see GameServerStandIn): the relations that accounts set, each kept by the pair of
 * users (the one who set it, the other).
 * <ul>
 * <li>user -2: what may be done with a user (a flag, then the user's id): one permission set;
 * an unknown user is refused.</li>
 * <li>bond state -1: the relation of a pair of users; none where the first set none.</li>
 * </ul>
 */
final class BondRequests {

	/** The relations by the pair of users, as "first second". */
	final Map<String, RelationNode> relations = new HashMap<>();

	BondRequests(GameServerStandIn server) {
		server.serve("user/user/-2", (request, reply) -> {
			UserId user = null;
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				user = new UserId((Suid) Suid.KEY.readValue(request.in));
				request.in.finishFrame();
			}
			if (!server.byId.containsKey(user)) {
				throw new app.error.FatalError("UserNotFound[i18n]: User not found.", null, 0);
			}
			Permissions.cache.writeValue(reply, Permissions.READ_WRITE);
		});
		server.serve("bond/state/-1", (request, reply) -> {
			TwoKeyEntry pair = (TwoKeyEntry) TwoKeyEntry.CODEC.readValue(request.in);
			RelationNode.CODEC.writeValue(reply, relations.get(key(pair)));
		});
	}

	private static String key(TwoKeyEntry pair) {
		ComparablePair users = (ComparablePair) pair.value;
		return users.first + " " + users.second;
	}
}
