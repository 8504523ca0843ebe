package gameserver;

import app.account.UserId;
import app.codec5.Game;
import app.codec5.GameEntry;
import app.codec5.GameKey;
import app.codec5.Play;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import app.codec5.ReplayKey;
import app.codec5.SaveKey;
import app.error.FatalError;
import app.ids.ComparablePair;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The game server stand-in's enrolments (part of the stand-in, see GameServerStandIn): a lobby
 * room's plays and games as a room's entry in the lair's lists asks for them. Its play once its
 * creator started it is the room's one play, and the play's game its one game.
 * <ul>
 * <li>play enrolments (-1: a user, up to a time): the user's entry in each play of the room that he
 * is a player of.</li>
 * <li>game enrolments (-1: a user, up to a time): the user's entry in each game of those plays; the
 * game waits for his turn (not ready) and he is in it (dirty: alive), as the stand-in takes no
 * orders.</li>
 * <li>play and game sheets (-3: the keys): the plays and the games under the keys asked for; the
 * play sheet's whole store (-2): the room's plays.</li>
 * <li>game sheet (3: the games of the plays asked for): the stand-in keeps no game of a play that is
 * still open to join, so it answers none, and serves no such play.</li>
 * </ul>
 */
final class EnrolRequests {

	private EnrolRequests() {
	}

	/** Serves a room's enrolments and sheets along with its state: called for each request that the stand-in serves. */
	static void hook(GameServerStandIn server, String key) {
		if (!key.endsWith("/play/0")) {
			return;
		}
		String service = key.substring(0, key.length() - "/play/0".length());
		server.serve(service + "/play-enrol/-1", (request, reply) -> {
			UserId user = (UserId) UserId.CODEC.readValue(request.in);
			request.in.readLong();
			List<Object> entries = new ArrayList<>();
			for (MatchRequests.Match match : matches(server, service, user)) {
				PlayEntry entry = new PlayEntry(new ReplayKey(match.play.playKey, user));
				entry.owner = user;
				entry.startTime = match.game.startedAt;
				entries.add(entry);
			}
			write(reply, PlayEntry.KEY_TYPE, entries);
		});
		server.serve(service + "/game-enrol/-1", (request, reply) -> {
			UserId user = (UserId) UserId.CODEC.readValue(request.in);
			request.in.readLong();
			List<Object> entries = new ArrayList<>();
			for (MatchRequests.Match match : matches(server, service, user)) {
				GameEntry entry = new GameEntry(new SaveKey(new ComparablePair(match.game.gameKey, user)));
				entry.dirty = true;
				entry.ready = false;
				entries.add(entry);
			}
			write(reply, GameEntry.KEY_TYPE, entries);
		});
		server.serve(service + "/play-sheet/-3", (request, reply) -> {
			List<Object> plays = new ArrayList<>();
			for (Object asked : keys(request.in, PlayKey.TYPE)) {
				for (MatchRequests.Match match : matches(server, service, null)) {
					if (match.play.playKey.equals(asked)) {
						plays.add(match.play);
					}
				}
			}
			write(reply, Play.TYPE, plays);
		});
		server.serve(service + "/game-sheet/-3", (request, reply) -> {
			List<Object> games = new ArrayList<>();
			for (Object asked : keys(request.in, GameKey.TYPE)) {
				for (MatchRequests.Match match : matches(server, service, null)) {
					if (match.game.gameKey.equals(asked)) {
						games.add(match.game);
					}
				}
			}
			write(reply, Game.TYPE, games);
		});
		server.serve(service + "/play-sheet/-2", (request, reply) -> {
			List<Object> plays = new ArrayList<>();
			for (MatchRequests.Match match : matches(server, service, null)) {
				plays.add(match.play);
			}
			write(reply, Play.TYPE, plays);
		});
		server.serve(service + "/game-sheet/3", (request, reply) -> {
			request.in.readLong();
			request.in.readLong();
			if (request.in.readLong() != 0) {
				throw new FatalError("RequestNotServed[i18n]: Request {0} of {1}/{2} is not served here.", 3, service, "game-sheet");
			}
			reply.writeLong(0);
		});
	}

	/** The started games of the rooms served under the name; with a user, those he is a player of. */
	private static List<MatchRequests.Match> matches(GameServerStandIn server, String service, UserId user) {
		List<MatchRequests.Match> found = new ArrayList<>();
		for (LobbyRequests.GameRoom room : server.lobby.rooms) {
			if (service.equals(room.entry.displayName) && room.match != null && (user == null || room.players.contains(user))) {
				found.add(room.match);
			}
		}
		return found;
	}

	/** The keys of a request for several entries: their count, then each behind a presence flag. */
	private static List<Object> keys(FlowControlReader in, app.asset.Serializer codec) {
		List<Object> keys = new ArrayList<>();
		for (int i = in.readInt(); i > 0; i--) {
			if (in.readBoolean()) {
				keys.add(codec.readValue(in));
			}
		}
		return keys;
	}

	/** A store of entries: their count, then each. */
	private static void write(TaggedWriter reply, app.asset.Serializer codec, List<Object> entries) throws Exception {
		reply.writeLong(entries.size());
		for (Object entry : entries) {
			codec.writeValue(reply, entry);
		}
	}
}
