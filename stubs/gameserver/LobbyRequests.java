package gameserver;

import app.account.UserId;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.view4.JoinStage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The game server stand-in's lobby (part of the stand-in, see GameServerStandIn): the lair's game
 * rooms, kept as their creators made them, with the accounts that joined each.
 * <ul>
 * <li>lair 2: a new game room for the session's account, who is its first player and whose name
 * it carries; answers the room's key.</li>
 * <li>lair 20: the rooms by the query's filters: a user (else the session's), the join stage
 * (joined: those the user is in; joinable: the listed ones the user is not in; none: all).</li>
 * </ul>
 */
final class LobbyRequests {

	/** A game room: the entry that the lists show, and the accounts in it. */
	static final class GameRoom {
		final RankedPlayer entry;
		final Set<UserId> players = new LinkedHashSet<>();

		GameRoom(RankedPlayer entry) {
			this.entry = entry;
		}
	}

	final List<GameRoom> rooms = new ArrayList<>();

	LobbyRequests(GameServerStandIn server) {
		new ChatRequests(server);
		server.serve("lair/lair/2", (request, reply) -> {
			GameServerStandIn.Member creator = server.member(request);
			RankedPlayer entry = new RankedPlayer(new RankingKey(Suid.generateDefault()));
			entry.lookup = creator.account.key;
			entry.displayName = creator.account.displayName;
			entry.label = creator.account.displayName;
			entry.category = SmallInt.ZERO;
			entry.region = "";
			entry.statusIcon = DateTime.now();
			entry.isActive = true;
			entry.isListed = true;
			entry.isSelected = true;
			GameRoom room = new GameRoom(entry);
			room.players.add(creator.account.key);
			rooms.add(room);
			RankingKey.KEY_FACTORY.writeValue(reply, entry.key);
		});
		server.serve("lair/lair/20", (request, reply) -> {
			UserId user = request.in.readBoolean() ? (UserId) UserId.CODEC.readValue(request.in) : server.member(request).account.key;
			JoinStage stage = request.in.readBoolean() ? JoinStage.values()[request.in.readInt()] : null;
			if (request.in.readBoolean()) {
				TimeClass.KEY_TABLE.readValue(request.in);
			}
			if (request.in.readBoolean()) {
				TimeClass.KEY_TABLE.readValue(request.in);
			}
			List<RankedPlayer> found = new ArrayList<>();
			for (GameRoom room : rooms) {
				boolean in = room.players.contains(user);
				if (stage == null || (stage == JoinStage.JOINED ? in : !in && room.entry.isListed)) {
					found.add(room.entry);
				}
			}
			reply.writeInt(found.size());
			for (RankedPlayer entry : found) {
				RankedPlayer.FACTORY.writeValue(reply, entry);
			}
		});
	}
}
