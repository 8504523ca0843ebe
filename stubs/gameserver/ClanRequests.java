package gameserver;

import app.account.Account;
import app.account.AccountProfile;
import app.account.Room;
import app.account.Team;
import app.account.UserId;
import app.account.UserType;
import app.collect.BitBytes;
import app.error.FatalError;
import app.time.DateTime;
import contact.Contact;
import data.IndexedMap;
import contact.EntryList;
import security.keys.Rank;
import users.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The game server stand-in's clans (part of the stand-in, see GameServerStandIn): each clan is an
 * account of the clan type with its members, each a team entry (clan, user, rank) that the user's
 * "clan" store lists (the clan's "peer" store: its relations to them), and the users' requests to
 * join it.
 * <ul>
 * <li>user 89 (this build's number): a clan of the name, the session's user its owner.</li>
 * <li>user 86: the session's user asks to join the clan; the request waits for its admins.</li>
 * <li>user 64: a clan's admin gives a member, or a user who asked to join, a rank (the user joins);
 * no rank removes the member, as a member leaving does for himself.</li>
 * <li>user 63: a clan's admin turns down a user's request, as the user retracting it does.</li>
 * </ul>
 */
public final class ClanRequests {

	/** A clan: its account, the members' entries by user, and the users who asked to join. */
	public static final class Clan {
		public final GameServerStandIn.Member member;
		public final Map<UserId, Team> members = new LinkedHashMap<>();
		public final List<UserId> requests = new ArrayList<>();

		Clan(GameServerStandIn.Member member) {
			this.member = member;
		}
	}

	/** The clans by name (lower case) and by id. */
	public final Map<String, Clan> byName = new HashMap<>();
	public final Map<UserId, Clan> byId = new HashMap<>();

	private final GameServerStandIn server;
	private long lastSerial;

	ClanRequests(GameServerStandIn server) {
		this.server = server;
		server.serve("user/user/89", (request, reply) -> {
			GameServerStandIn.Member owner = server.member(request);
			String name = request.in.readString();
			if (name == null || name.trim().isEmpty()) {
				throw new FatalError("NoClanNameEnteredETC[i18n]: No clan name entered.", null, 0);
			}
			if (byName.containsKey(name.trim().toLowerCase(Locale.ROOT))) {
				throw new FatalError("UsernameTaken[i18n]: The username is already taken.", null, 0);
			}
			UserId id = UserId.create(UserType.CLAN, lastSerial = Math.max(lastSerial + 1, System.currentTimeMillis()));
			Room room = new Room();
			room.owner = id;
			room.feedback = EntryList.of();
			AccountProfile profile = new AccountProfile();
			profile.user = id;
			profile.avatar = new BitBytes(32, false);
			profile.details = Contact.create(null, null);
			Clan clan = new Clan(new GameServerStandIn.Member(Account.create(id, name, name, null), room, profile));
			byName.put(name.trim().toLowerCase(Locale.ROOT), clan);
			byId.put(id, clan);
			server.byId.put(id, clan.member);
			join(clan, owner, Rank.OWNER);
		});
		server.serve("user/user/86", (request, reply) -> {
			// the clan asked to join, then the room it is asked from, which the stand-in does not keep
			GameServerStandIn.Member user = server.member(request);
			Clan clan = clan((UserId) UserId.CODEC.readValue(request.in));
			if (!clan.members.containsKey(user.account.key) && !clan.requests.contains(user.account.key)) {
				clan.requests.add(user.account.key);
			}
		});
		server.serve("user/user/64", (request, reply) -> {
			// the clan, the member, the rank (none: removed) and a note
			GameServerStandIn.Member admin = server.member(request);
			Clan clan = clan((UserId) UserId.CODEC.readValue(request.in));
			UserId id = (UserId) UserId.CODEC.readValue(request.in);
			Rank rank = (Rank) Rank.cache.readValue(request.in);
			GameServerStandIn.Member member = server.byId.get(id);
			if (member == null || !(rank == null && id.equals(admin.account.key) || isAdmin(clan, admin))
					|| !clan.members.containsKey(id) && !clan.requests.contains(id)) {
				throw new FatalError("AccessDenied[i18n]: Access denied.", null, 0);
			}
			leave(clan, member);
			if (rank != null) {
				join(clan, member, rank);
			}
		});
		server.serve("user/user/63", (request, reply) -> {
			// the user who asked, then the clan
			GameServerStandIn.Member admin = server.member(request);
			UserId id = (UserId) UserId.CODEC.readValue(request.in);
			Clan clan = clan((UserId) UserId.CODEC.readValue(request.in));
			if (!id.equals(admin.account.key) && !isAdmin(clan, admin)) {
				throw new FatalError("AccessDenied[i18n]: Access denied.", null, 0);
			}
			clan.requests.remove(id);
		});
	}

	/** The clan's relations to its members (a user's "peer" store); none for a user who is no clan. */
	static IndexedMap members(GameServerStandIn server, UserId id) {
		Clan clan = server.clans.byId.get(id);
		IndexedMap members = new IndexedMap();
		for (UserId member : clan != null ? clan.members.keySet() : java.util.Set.<UserId>of()) {
			members.put(member, new Relation(id, member));
		}
		return members;
	}

	private Clan clan(UserId id) {
		Clan clan = byId.get(id);
		if (clan == null) {
			throw new FatalError("UserNotFound[i18n]: User not found.", null, 0);
		}
		return clan;
	}

	private static boolean isAdmin(Clan clan, GameServerStandIn.Member member) {
		Team team = clan.members.get(member.account.key);
		return team != null && (team.owner == Rank.OWNER || team.owner == Rank.ADMIN);
	}

	/** The user joins the clan with the rank: an entry in the clan and in the user's teams. */
	private static void join(Clan clan, GameServerStandIn.Member member, Rank rank) {
		Team team = Team.create(clan.member.account.key, member.account.key, rank, clan.member.account.displayName, DateTime.now());
		clan.members.put(member.account.key, team);
		member.teams.add(team);
	}

	/** The user's request or membership ends. */
	private static void leave(Clan clan, GameServerStandIn.Member member) {
		clan.requests.remove(member.account.key);
		Team team = clan.members.remove(member.account.key);
		for (long i = member.teams.buffer.size - 1; i >= 0; i--) {
			if (member.teams.get(i) == team) {
				member.teams.remove(i);
			}
		}
	}
}
