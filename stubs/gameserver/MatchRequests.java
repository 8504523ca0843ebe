package gameserver;

import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.codec7.Competition;
import app.codec7.GameState;
import app.codec7.GameStateSnapshot;
import app.codec7.LateJoinType;
import app.ids.Suid;
import app.parse.ScenarioLoader;
import app.version.ReleaseInfo;
import app.math2.SeededRandom;
import ai2.JoinCommands;
import game.mission.World;
import java.nio.file.Files;
import java.nio.file.Paths;
import app.time.DateTime;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;

/**
 * The game server stand-in's matches (part of the stand-in, see GameServerStandIn): a room's game,
 * once its creator starts it, is a play of the room with its players and the play's running game,
 * on a world that the game's own match code makes. The lair's store of rooms answers a room by its
 * key; the room's play sheet and game sheet answer the play and the game by theirs; the room's
 * service opens the game for a player (play 20) and answers its polls (play 21).
 */
final class MatchRequests {

	private MatchRequests() {
	}

	/** A room's started game: its play and the play's game. */
	static final class Match {
		final Play play;
		final Game game;
		/** The game's world, made and run by the game's own match code. */
		final World world;

		Match(Play play, Game game, World world) {
			this.play = play;
			this.game = game;
			this.world = world;
		}
	}

	/** The map pack that the stand-in's games are played on: the first that the game ships. */
	static final String PACK = "src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob";

	/** The lair's store of rooms: a room's entry by its key. */
	static void serveRooms(GameServerStandIn server, LobbyRequests lobby) {
		server.serve("lair/room/-1", (request, reply) -> {
			Object key = RankingKey.KEY_FACTORY.readValue(request.in);
			LobbyRequests.GameRoom found = null;
			for (LobbyRequests.GameRoom room : lobby.rooms) {
				found = room.entry.key.equals(key) ? room : found;
			}
			RankedPlayer.FACTORY.writeValue(reply, found.entry);
		});
	}

	/** Starts the room's game: a play of the room's players, live, its game and the game's world. */
	static Match start(GameServerStandIn server, LobbyRequests.GameRoom room) throws Exception {
		long serial = System.currentTimeMillis() * 16;
		Play play = new Play(new PlayKey(Suid.fromParts(serial, 0, 1, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE)));
		play.owner = room.entry.lookup;
		play.title = room.entry.displayName;
		play.initialized = true;
		play.rules = LateJoinType.create(0L, room.players.size(), null);
		// started now: its start time has come
		play.rules.startTime = new DateTime(System.currentTimeMillis());
		play.stepper = app.codec7.GameConfig.create(app.codec7.CompetitionSettings.createDefault(), app.codec7.Awards.create(),
				app.codec7.SponsorSettings.create(), null);
		play.state = new Competition();
		play.state.name = room.entry.displayName;
		// a real-time game, a minute a turn
		play.state.context = new app.timecontrol.ClockSettings();
		play.state.context.mode = app.timecontrol.TimeMode.RT;
		play.state.context.span = 60_000L;
		play.step = new GameStateSnapshot(GameState.LIVE, new DateTime(System.currentTimeMillis()), 0L);
		play.stepStart = room.players.size();
		Game game = new Game(new GameKey(Suid.fromParts(serial, 0, 2, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE)));
		game.kind = play.playKey;
		game.owner = play.owner;
		game.title = play.title;
		game.startedAt = System.currentTimeMillis();
		game.progress = new app.timecontrol.TurnTracker(app.timecontrol.GameState.LIVE, new DateTime(game.startedAt), 1L);
		// the game's world: the pack's first map, its objective made as a match's start makes it
		World world = ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get(PACK))).getMission(0).source
				.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, play.title, null, null, -1);
		JoinCommands.createObjective(world, null, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
		play.state.pack = world.getRoot().getPack();
		Match match = new Match(play, game, world);
		room.match = match;
		// the room's play sheet and game sheet
		server.serve(room.entry.displayName + "/play-sheet/-1", (request, reply) -> {
			PlayKey.TYPE.readValue(request.in);
			Play.TYPE.writeValue(reply, match.play);
		});
		server.serve(room.entry.displayName + "/game-sheet/-1", (request, reply) -> {
			GameKey.TYPE.readValue(request.in);
			Game.TYPE.writeValue(reply, match.game);
		});
		// the game's opening (play 20): its key, the player's id in it and its world
		server.serve(room.entry.displayName + "/play/20", (request, reply) -> {
			GameKey.TYPE.writeValue(reply, match.game.gameKey);
			Suid.KEY.writeValue(reply, (Suid) server.member(request).account.key.value);
			World.CODEC.writeValue(reply, match.world);
		});
		// the play of the game: the players' inputs (play 26) and polls of the game's changes (play 21)
		MatchPlayRequests.host(server, room.entry.displayName, match, room.players);
		return match;
	}
}
