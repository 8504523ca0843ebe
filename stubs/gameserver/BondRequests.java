package gameserver;

import app.account.Team;
import app.account.UserId;
import app.codec6.RelationNode;
import app.codec6.RelationStatus;
import app.codec6.TwoKeyEntry;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.time.DateTime;
import security.keys.AccessFlag;
import security.keys.Permissions;
import security.keys.Rank;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

/**
 * The game server stand-in's requests of a user's menu and of the bonds between users (part of
 * the stand-in, see GameServerStandIn): the relations that accounts set, each kept by the pair of
 * users (the one who set it, the other).
 * <ul>
 * <li>user -2: what may be done with a user (a flag, then the user's id): read and write, or
 * read only towards a user who blocked the session's account; an unknown user is refused.</li>
 * <li>user 87 (this build's number): which of the users asked for (a count, then each) are the
 * session's friends: each friend's account behind a flag, which a game's opening asks for its
 * players.</li>
 * <li>bond state -1: the relation of a pair of users; none where the first set none.</li>
 * <li>bond 12 (stream): the session's account, or its clan where the account is an actor of it or
 * higher (as the user menu offers), adds (true) or blocks (false) the other user: the acting user,
 * the other, the flag; another acting user is refused.</li>
 * <li>bond state 11: the relations that a user set, from an offset, at most a limit: the offset,
 * the limit, the user (in a one-element array), the time since (same), the kind (an optional flag)
 * and a last flag; bond load 11 (the same without the kind): the user's flags (incoming and
 * outgoing, by the other user): none, as no request makes one (the bond session's refresh loads
 * them with the relations, and fails without an answer).</li>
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
			RelationNode towards = relations.get(user + " " + server.member(request).account.key);
			Permissions.cache.writeValue(reply, towards != null && towards.status == RelationStatus.BLOCK
					? Permissions.of(AccessFlag.AP_R) : Permissions.READ_WRITE);
		});
		server.serve("user/user/87", (request, reply) -> {
			UserId self = server.member(request).account.key;
			long count = request.in.readLong();
			reply.writeLong(count);
			for (long i = 0; i < count; i++) {
				UserId user = (UserId) UserId.CODEC.readValue(request.in);
				RelationNode node = relations.get(self + " " + user);
				boolean friend = node != null && node.status == RelationStatus.ADDED_FRIEND && server.byId.containsKey(user);
				reply.writeBoolean(friend);
				if (friend) {
					app.account.Account.CODEC.writeValue(reply, server.byId.get(user).account);
				}
			}
		});
		server.serve("bond/state/-1", (request, reply) -> {
			TwoKeyEntry pair = (TwoKeyEntry) TwoKeyEntry.CODEC.readValue(request.in);
			RelationNode.CODEC.writeValue(reply, relations.get(key(pair)));
		});
		server.serve("bond/bond/12", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			UserId self = (UserId) UserId.CODEC.readValue(request.in);
			UserId other = (UserId) UserId.CODEC.readValue(request.in);
			boolean add = request.in.readBoolean();
			ClanRequests.Clan clan = server.clans.byId.get(self);
			Team team = clan == null ? null : clan.members.get(member.account.key);
			if (!self.equals(member.account.key) && !(team != null && Rank.ACTOR.isReachedBy(team.owner))) {
				throw new app.error.FatalError("AccessDenied[i18n]: Access denied.", null, 0);
			}
			if (!server.byId.containsKey(other)) {
				throw new app.error.FatalError("UserNotFound[i18n]: User not found.", null, 0);
			}
			RelationNode node = new RelationNode(new TwoKeyEntry(self, other));
			node.status = add ? RelationStatus.ADDED_FRIEND : RelationStatus.BLOCK;
			node.time = new DateTime(System.currentTimeMillis());
			relations.put(key(node.owner), node);
		});
		server.serve("bond/state/11", (request, reply) -> {
			UserId user = readUser(request);
			List<RelationNode> set = new ArrayList<>();
			for (RelationNode node : relations.values()) {
				if (user.equals(((ComparablePair) node.owner.value).first)) {
					set.add(node);
				}
			}
			reply.writeLong(set.size());
			for (RelationNode node : set) {
				RelationNode.CODEC.writeValue(reply, node);
			}
		});
		server.serve("bond/load/11", (request, reply) -> {
			// no request that the stand-in serves makes a flag
			readUser(request);
			reply.writeLong(0);
		});
	}

	/** The user of a state or load request, after its offset and limit. */
	private static UserId readUser(GameServerStandIn.Request request) {
		request.in.readLong();
		request.in.readLong();
		UserId user = null;
		if (request.in.readBoolean()) {
			request.in.enterFrame(1);
			user = new UserId((Suid) Suid.KEY.readValue(request.in));
			request.in.finishFrame();
		}
		return user;
	}

	private static String key(TwoKeyEntry pair) {
		ComparablePair users = (ComparablePair) pair.value;
		return users.first + " " + users.second;
	}
}
