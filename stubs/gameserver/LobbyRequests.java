package gameserver;

import app.account.UserId;
import app.codec5.Play;
import app.collect.OrderedStore;
import app.io.TaggedWriter;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.view4.JoinStage;
import security.keys.PermissionSet;
import security.keys.Permissions;
import security.keys.SecretKey;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The game server stand-in's lobby (part of the stand-in, see GameServerStandIn): the lair's game
 * rooms, kept as their creators made them, with the accounts that joined each.
 * <ul>
 * <li>lair 2: a new game room for the session's account, who is its first player and whose name
 * it carries, served here as the room's own service (play 0: its state); answers the room's key.</li>
 * <li>lair 20: the rooms by the query's filters: a user (else the session's), the join stage
 * (joined: those the user is in; joinable: the listed ones the user is not in; none: all).</li>
 * <li>lair 3: the live games: the play of each room's game that is on, of the listed rooms unless
 * all are asked for (viewable all), whose title holds the filter when one is given.</li>
 * </ul>
 */
public final class LobbyRequests {

	/** A game room: the entry that the lists show, and the accounts in it. */
	public static final class GameRoom {
		final RankedPlayer entry;
		final Set<UserId> players = new LinkedHashSet<>();
		/** The room's game once its creator started it. */
		MatchRequests.Match match;

		GameRoom(RankedPlayer entry) {
			this.entry = entry;
		}

		/** The room's state: who may do what (all may all), its players, when it changed, its capacity. */
		void writeState(TaggedWriter reply) {
			PermissionSet permissions = new PermissionSet();
			permissions.reader = permissions.writer = permissions.executor = Permissions.ALL;
			permissions.entries = new OrderedStore(0);
			PermissionSet.cache.writeValue(reply, permissions);
			reply.writeLong(players.size());
			for (UserId player : players) {
				UserId.CODEC.writeValue(reply, player);
			}
			reply.writeLong(entry.statusIcon.millis);
			reply.writeInt(CAPACITY);
		}
	}

	/** The link of the game that a room's creator started (game://room,play,game); null before. */
	public String gameLink(RankingKey room) {
		for (GameRoom each : rooms) {
			if (each.entry.key.equals(room) && each.match != null) {
				return app.codec5.GameKey.toUri(room, each.match.play.playKey, each.match.game.gameKey);
			}
		}
		return null;
	}

	/** The world of the game that a room's creator started, as the stand-in plays it; null before. */
	public game.mission.World world(RankingKey room) {
		for (GameRoom each : rooms) {
			if (each.entry.key.equals(room) && each.match != null) {
				return each.match.world;
			}
		}
		return null;
	}

	/** How many plays a room holds at most. */
	static final int CAPACITY = 8;

	final List<GameRoom> rooms = new ArrayList<>();
	private final GameServerStandIn server;

	/**
	 * A new game room of the account, its first player, under its name; the room's own service
	 * (its display name's endpoints) is served here too.
	 */
	public GameRoom createRoom(GameServerStandIn.Member creator) {
		RankedPlayer entry = new RankedPlayer(new RankingKey(Suid.fromParts(System.currentTimeMillis() * 16 + rooms.size(), 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE)));
		entry.lookup = creator.account.key;
		entry.displayName = creator.account.displayName;
		entry.label = creator.account.displayName;
		entry.category = SmallInt.ZERO;
		entry.region = "";
		entry.statusIcon = new DateTime(System.currentTimeMillis());
		entry.isActive = true;
		entry.isListed = true;
		entry.isSelected = true;
		entry.tags = new String[] {"localhost:" + server.getPort()};
		entry.avatar = SecretKey.DEFAULT;
		GameRoom room = new GameRoom(entry);
		room.players.add(creator.account.key);
		rooms.add(room);
		server.serve(entry.displayName + "/play/0", (request, reply) -> room.writeState(reply));
		return room;
	}

	LobbyRequests(GameServerStandIn server) {
		new ChatRequests(server);
		this.server = server;
		MatchRequests.serveRooms(server, this);
		server.serve("lair/lair/2", (request, reply) -> RankingKey.KEY_FACTORY.writeValue(reply, createRoom(server.member(request)).entry.key));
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
		server.serve("lair/lair/3", (request, reply) -> {
			boolean all = JoinStage.values()[request.in.readInt()] == JoinStage.VIEWABLE_ALL;
			// the kinds of games included and excluded
			request.in.readInt();
			request.in.readInt();
			String filter = request.in.readBoolean() ? request.in.readString() : null;
			List<Play> live = new ArrayList<>();
			for (GameRoom room : rooms) {
				if (room.match != null && !room.match.game.progress.isOver() && (all || room.entry.isListed)
						&& (filter == null || room.match.play.title.contains(filter))) {
					live.add(room.match.play);
				}
			}
			reply.writeInt(live.size());
			for (Play play : live) {
				Play.TYPE.writeValue(reply, play);
			}
		});
	}
}
