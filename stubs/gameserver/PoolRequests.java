package gameserver;

import app.codec3.CodeKey;
import app.codec3.IdKey;
import app.codec3.Milestone;
import app.codec3.Objective;
import app.codec5.Play;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import app.codec5.ReplayKey;
import app.codec7.Competition;
import app.codec7.GameState;
import app.codec7.GameStateSnapshot;
import app.codec7.LateJoinType;
import app.account.UserId;
import app.io.TaggedWriter;
import app.ranking2.RankingKey;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The game server stand-in's official events (part of the stand-in, see GameServerStandIn): the
 * events (objectives) that an organiser opened, each with its current round (milestone), open for
 * enrolment until its deadline. The pool service's stores answer them in full:
 * <ul>
 * <li>pool store "event" 21: the events (from, to, the newest stamp known, a flag).</li>
 * <li>pool store "round" 21: the events' rounds.</li>
 * <li>pool store "zone" 21: the events' zones: none, as no request makes one (the events page
 * loads them with the events and rounds, and its load fails without an answer).</li>
 * <li>an event's room: its play sheet -1 (the round's play, none once the event is closed) and
 * its game enrolment store 1 (the play's games: none, as the stand-in plays no game of a round;
 * a round's Play asks for them and shows the game as not ready).</li>
 * <li>an event's room: its play sheet and enrolments in batches (-3: the play by its key, the
 * enrolments by theirs), its join (play 15: the session's account enrols; refused once the event is
 * closed) and disjoin (play 7: the
 * play, the user whose enrolment is taken back).</li>
 * </ul>
 */
public final class PoolRequests {

	/** An event and its current round, whose play its room holds until the event is closed. */
	public static final class Event {
		public final Objective objective;
		public final Milestone round;
		/** The players enrolled in the round's play, in the order they joined. */
		public final List<UserId> enrolled = new ArrayList<>();
		Play play;

		Event(Objective objective, Milestone round, Play play) {
			this.objective = objective;
			this.round = round;
			this.play = play;
		}
	}

	public final List<Event> events = new ArrayList<>();
	private final GameServerStandIn server;

	PoolRequests(GameServerStandIn server) {
		this.server = server;
		server.serve("pool/event/21", (request, reply) -> {
			readRange(request);
			reply.writeLong(events.size());
			for (Event event : events) {
				Objective.CODEC.writeValue(reply, event.objective);
			}
		});
		server.serve("pool/round/21", (request, reply) -> {
			readRange(request);
			reply.writeLong(events.size());
			for (Event event : events) {
				Milestone.CODEC.writeValue(reply, event.round);
			}
		});
		server.serve("pool/zone/21", (request, reply) -> {
			// no request that the stand-in serves makes a zone
			readRange(request);
			reply.writeLong(0);
		});
	}

	/**
	 * Opens an event of the organiser under the name, its first round open for enrolment for the
	 * hours given: a play, not started, in a game room of the organiser (the room's service serves
	 * the play by its key).
	 */
	public Event open(GameServerStandIn.Member organiser, String name, int hours) throws Exception {
		long now = System.currentTimeMillis();
		LobbyRequests.GameRoom room = server.lobby.createRoom(organiser);
		Play play = new Play(new PlayKey(Suid.fromParts(now * 16 + events.size(), 0, 3, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE)));
		play.owner = organiser.account.key;
		play.title = name;
		play.initialized = true;
		play.rules = LateJoinType.create(0L, 2, null);
		play.state = new Competition();
		play.state.name = name;
		play.step = new GameStateSnapshot(GameState.INIT, new DateTime(now), 0L);
		Objective objective = new Objective(new IdKey(stamp()));
		objective.name = name;
		objective.description = name;
		objective.enabled = true;
		objective.level = SmallInt.ZERO;
		objective.created = objective.updated = new DateTime(now);
		objective.code = Suid.generateDefault();
		Milestone round = new Milestone(new CodeKey(new ComparablePair(objective.key, 0L)));
		round.name = name;
		round.label = name;
		round.caption = name;
		round.description = name;
		round.smallValue = SmallInt.ZERO;
		round.rankingKey = new RankingKey(new SuidValue((Suid) room.entry.key.value));
		round.playKey = new PlayKey(new SuidValue((Suid) play.playKey.value));
		round.startDate = new DateTime(now);
		round.openUntil = new DateTime(now + hours * 3600000L);
		round.suid = stamp();
		Event event = new Event(objective, round, play);
		events.add(event);
		// the room's play sheet: the round's play while the event is open; its games (game
		// enrolment store 1: from, to, the play, a flag): none, as the stand-in plays no game of it
		server.serve(room.entry.displayName + "/play-sheet/-1", (request, reply) -> {
			PlayKey.TYPE.readValue(request.in);
			Play.TYPE.writeValue(reply, event.play);
		});
		server.serve(room.entry.displayName + "/game-enrol/1", (request, reply) -> {
			request.in.readLong();
			request.in.readLong();
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				Suid.KEY.readValue(request.in);
				request.in.finishFrame();
			}
			request.in.readBoolean();
			reply.writeLong(0);
		});
		// the round's play by its key and the enrolments in it by theirs (the play, a user): the
		// pool's load of a room asks for them in batches (-3: their count, each behind a flag)
		server.serve(room.entry.displayName + "/play-sheet/-3", (request, reply) -> {
			List<Object> plays = new ArrayList<>();
			for (Object key : keys(request, PlayKey.TYPE)) {
				if (event.play != null && event.play.playKey.equals(key)) {
					plays.add(event.play);
				}
			}
			write(reply, Play.TYPE, plays);
		});
		server.serve(room.entry.displayName + "/play-enrol/-3", (request, reply) -> {
			List<Object> entries = new ArrayList<>();
			for (Object key : keys(request, ReplayKey.TYPE)) {
				ComparablePair pair = (ComparablePair) ((ReplayKey) key).value;
				if (event.play != null && event.play.playKey.equals(pair.first) && event.enrolled.contains(pair.second)) {
					PlayEntry entry = new PlayEntry((ReplayKey) key);
					entry.owner = (UserId) pair.second;
					entries.add(entry);
				}
			}
			write(reply, PlayEntry.KEY_TYPE, entries);
		});
		// the room's join (15) enrols the session's account, while the event is open; its disjoin
		// (7: the play, the user) takes the user's enrolment back
		server.serve(room.entry.displayName + "/play/15", (request, reply) -> {
			if (event.play == null) {
				throw new app.error.FatalError("EventClosed[i18n]: The event is closed.", null, 0);
			}
			UserId user = server.member(request).account.key;
			if (!event.enrolled.contains(user)) {
				event.enrolled.add(user);
			}
		});
		server.serve(room.entry.displayName + "/play/7", (request, reply) -> {
			frame(request);
			event.enrolled.remove(new UserId(frame(request)));
		});
		return event;
	}

	/**
	 * Starts the event's round as a knockout tournament of eight players in games of two: its
	 * play's phase is started, so its room's dialog takes enrolments (join, disjoin).
	 */
	public void start(Event event) {
		app.codec7.KnockoutType rules = new app.codec7.KnockoutType();
		rules.reset(8, null);
		rules.gameSize = 2;
		rules.advancingCount = 1;
		rules.startTime = new DateTime(System.currentTimeMillis() - 60_000L);
		event.play.rules = rules;
	}

	/** Closes the event: its room no longer holds the round's play. */
	public void close(Event event) {
		event.play = null;
	}

	private static SuidValue stamp() {
		return new SuidValue(Suid.generateDefault());
	}

	/** The keys of a batch request: their count, then each behind a presence flag. */
	private static List<Object> keys(GameServerStandIn.Request request, app.asset.Serializer codec) {
		List<Object> keys = new ArrayList<>();
		for (int i = request.in.readInt(); i > 0; i--) {
			if (request.in.readBoolean()) {
				keys.add(codec.readValue(request.in));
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

	/** A key that a request carries behind its presence flag, in a frame of one field; or null. */
	private static Suid frame(GameServerStandIn.Request request) {
		if (!request.in.readBoolean()) {
			return null;
		}
		request.in.enterFrame(1);
		Suid key = (Suid) Suid.KEY.readValue(request.in);
		request.in.finishFrame();
		return key;
	}

	/** A store's range request: from, to, the newest stamp known and a flag. */
	private static void readRange(GameServerStandIn.Request request) {
		request.in.readLong();
		request.in.readLong();
		SuidValue.KEY.readValue(request.in);
		request.in.readBoolean();
	}
}
