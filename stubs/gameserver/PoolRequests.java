package gameserver;

import app.codec3.CodeKey;
import app.codec3.IdKey;
import app.codec3.Milestone;
import app.codec3.Objective;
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
 * <li>pool store "zone" 21: the events' zones; the stand-in keeps none.</li>
 * </ul>
 */
public final class PoolRequests {

	/** An event and its current round. */
	public static final class Event {
		public final Objective objective;
		public final Milestone round;

		Event(Objective objective, Milestone round) {
			this.objective = objective;
			this.round = round;
		}
	}

	public final List<Event> events = new ArrayList<>();

	PoolRequests(GameServerStandIn server) {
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
			readRange(request);
			reply.writeLong(0);
		});
	}

	/** Opens an event under the name, its first round open for enrolment for the hours given. */
	public Event open(String name, int hours) {
		long now = System.currentTimeMillis();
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
		round.startDate = new DateTime(now);
		round.openUntil = new DateTime(now + hours * 3600000L);
		round.suid = stamp();
		Event event = new Event(objective, round);
		events.add(event);
		return event;
	}

	private static SuidValue stamp() {
		return new SuidValue(Suid.generateDefault());
	}

	/** A store's range request: from, to, the newest stamp known and a flag. */
	private static void readRange(GameServerStandIn.Request request) {
		request.in.readLong();
		request.in.readLong();
		SuidValue.KEY.readValue(request.in);
		request.in.readBoolean();
	}
}
