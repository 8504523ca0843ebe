package gameserver;

import app.account.Account;
import app.account.AccountMode;
import app.account.AccountProfile;
import app.account.Room;
import app.account.UserId;
import app.collect.BitBytes;
import app.error.FatalError;
import app.flags.AccessPolicy;
import app.ids.Suid;
import app.pending.StampKey;
import contact.Contact;
import contact.EntryList;

import java.util.HashSet;
import java.util.Set;

/**
 * The game server stand-in's staff (part of the stand-in, see GameServerStandIn): the crew account
 * that users write to (AccessPolicy.CREW_LEAVE, the moderators' inbox) is an account of the
 * server, so a talk with it is started and held as any other (mail 28, 20: a player's report
 * lands there), and its account is read as any other (user ro -1). No one logs in to it: the
 * root accounts read its folder.
 * <ul>
 * <li>user 10: a root account sends an account as it is to be (its mode: banned, silenced, ...;
 * its tier and flags); the server's account takes it. Other accounts are refused.</li>
 * <li>user 11: a root account sends an account's details (Room); the server's take them.</li>
 * <li>lang 51: a root account bans the users from a key of the translation centre (false) or lifts
 * the ban (true); the user's info on the key (lang session 11) then tells it.</li>
 * </ul>
 */
public final class ModeratorRequests {

	/** The users banned from a key of the translation centre, as (key, user). */
	private final Set<java.util.List<Object>> bans = new HashSet<>();

	/** Whether the user is banned from the key. */
	public boolean banned(StampKey key, UserId user) {
		return bans.contains(java.util.List.of(key, user));
	}

	/** The session's account, which must be root. */
	private static GameServerStandIn.Member root(GameServerStandIn server, GameServerStandIn.Request request) {
		GameServerStandIn.Member member = server.member(request);
		if (member.account.mode != AccountMode.ENABLED_ROOT) {
			throw new FatalError("AccessDenied[i18n]: Access denied.", null, 0);
		}
		return member;
	}

	/** The account of the user; an unknown user is refused. */
	private static GameServerStandIn.Member account(GameServerStandIn server, UserId user) {
		GameServerStandIn.Member member = server.byId.get(user);
		if (member == null) {
			throw new FatalError("UserNotFound[i18n]: User not found.", null, 0);
		}
		return member;
	}

	ModeratorRequests(GameServerStandIn server) {
		server.serve("user/user/10", (request, reply) -> {
			root(server, request);
			Account account = (Account) Account.CODEC.readValue(request.in);
			account(server, account.key).account.copyFrom(account);
		});
		server.serve("user/user/11", (request, reply) -> {
			root(server, request);
			Room room = (Room) Room.CODEC.readValue(request.in);
			account(server, room.owner).room.copyFrom(room);
		});
		server.serve("lang/lang/51", (request, reply) -> {
			root(server, request);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			Set<UserId> users = new HashSet<>();
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				users.add(new UserId((Suid) Suid.KEY.readValue(request.in)));
				request.in.finishFrame();
			}
			// the flag is the user's standing on the key: false bans, true lifts the ban
			boolean valid = request.in.readBoolean();
			for (UserId user : users) {
				if (valid) {
					bans.remove(java.util.List.of(key, user));
				} else {
					bans.add(java.util.List.of(key, user));
				}
			}
		});
		UserId inbox = AccessPolicy.CREW_LEAVE;
		Room room = new Room();
		room.owner = inbox;
		room.feedback = EntryList.of();
		AccountProfile profile = new AccountProfile();
		profile.user = inbox;
		profile.avatar = new BitBytes(32, false);
		profile.details = Contact.create(null, null);
		server.byId.put(inbox, new GameServerStandIn.Member(Account.create(inbox, "Moderators", "Moderators", null), room, profile));
	}
}
