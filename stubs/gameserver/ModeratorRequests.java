package gameserver;

import app.account.Account;
import app.account.AccountProfile;
import app.account.Room;
import app.account.UserId;
import app.collect.BitBytes;
import app.flags.AccessPolicy;
import contact.Contact;
import contact.EntryList;

/**
 * The game server stand-in's staff (part of the stand-in, see GameServerStandIn): the crew account
 * that users write to (AccessPolicy.CREW_LEAVE, the moderators' inbox) is an account of the
 * server, so a talk with it is started and held as any other (mail 28, 20: a player's report
 * lands there), and its account is read as any other (user ro -1). No one logs in to it: the
 * root accounts read its folder.
 */
final class ModeratorRequests {

	ModeratorRequests(GameServerStandIn server) {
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
