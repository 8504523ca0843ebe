package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import actor.Actor;
import ai2.AiUpdater;
import ai2.JoinCommands;
import alter.Alter;
import app.account.UserId;
import app.asset.Serializer;
import app.collect.WeaponValue;
import app.ids.Revision;
import app.ids.IntCode;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.time.DateTime;
import codec2.ActorInput;
import game.mission.World;

/**
 * The game server stand-in's play of a started match (part of the stand-in, see
 * GameServerStandIn): it hosts the room's game with the game's own match code, as the LAN host
 * does (app.server.GameServer): the room's players each take a free faction and the match starts on the
 * room's world; a player's input (play 26) becomes the game's alter for it (ActionHandler's
 * createGameSend), the match's turns come from the game's own updater (buildStateUpdate), and each
 * alter is applied to the stand-in's world and kept in the match's log. A poll (play 21) answers the
 * alters of the log that the player has not had yet.
 */
final class MatchPlayRequests {

	/** The room's world and the game's own updater that runs it. */
	final World world;
	final AiUpdater host;
	/** Every alter applied to the world since the game opened, in order. */
	final List<Alter> log = new ArrayList<>();
	/** How far into the log each player has been answered. */
	final Map<UserId, Integer> sent = new HashMap<>();
	private WeaponValue pending;

	private MatchPlayRequests(World world) {
		this.world = world;
		this.host = new AiUpdater(JoinCommands.factory, JoinCommands.instance, world);
	}

	/**
	 * Hosts the match of the room's players on its world (each takes a faction, the first player
	 * starts it), and serves the play of it: a player's opening (play 20) takes the log from its
	 * end, inputs (play 26) and polls (play 21).
	 */
	static MatchPlayRequests host(GameServerStandIn server, String service, MatchRequests.Match match, Iterable<UserId> players) throws Exception {
		MatchPlayRequests play = new MatchPlayRequests(match.world);
		UserId owner = null;
		// the room's game opens every faction to its players, as a LAN host's saved game can
		for (int i = 0; i < match.world.getActorCount(); i++) {
			match.world.getActor(i).autoSpawn = true;
		}
		// players beyond the map's factions watch the game
		for (UserId player : players) {
			IntCode faction = play.freeFaction();
			if (faction != null) {
				owner = owner != null ? owner : player;
				play.apply(play.host.rules.createPipeline(match.world, player, faction, null, null, null, false));
			}
		}
		play.apply(play.host.rules.createPlan(match.world, owner, DateTime.now()));
		GameServerStandIn.Handler opening = server.handler(service + "/play/20");
		server.serve(service + "/play/20", (request, reply) -> {
			play.sent.put(server.member(request).account.key, play.log.size());
			opening.answer(request, reply);
		});
		server.serve(service + "/play/26", (request, reply) -> {
			UserId user = server.member(request).account.key;
			skipKey(request.in);
			skipKey(request.in);
			ActorInput input = (ActorInput) ActorInput.CODEC.read(request.in);
			play.apply(play.host.createGameSend(user, play.world, user, input, true));
		});
		server.serve(service + "/play/21", (request, reply) -> {
			UserId user = server.member(request).account.key;
			play.advance();
			int from = play.sent.getOrDefault(user, play.log.size());
			play.sent.put(user, play.log.size());
			reply.writeLong(play.log.size() - from);
			Serializer codec = (Serializer) JoinCommands.factory.target;
			for (int i = from; i < play.log.size(); i++) {
				codec.writeValue(reply, play.log.get(i));
				Revision.CODEC.writeValue(reply, new Revision((Suid) match.game.gameKey.value, i + 1));
			}
		});
		return play;
	}

	/** Applies an alter to the world and keeps it in the log; a null alter (none to send) is dropped. */
	void apply(Alter alter) {
		if (alter != null) {
			alter.dispatch(world);
			log.add(alter);
		}
	}

	/** The first faction that no player holds and that a player may take, or null. */
	IntCode freeFaction() {
		for (int i = 0; i < world.getActorCount(); i++) {
			Actor actor = world.getActor(i);
			if (actor.autoSpawn && actor.user == null && !actor.state.isDead()) {
				return actor.def.id;
			}
		}
		return null;
	}

	/** Runs the match's turns that are due, as the LAN host's loop does. */
	void advance() {
		for (int i = 0; i < 10_000; i++) {
			pending = pending != null ? pending : host.buildStateUpdate(world);
			if (pending == null || pending.count != 100) {
				return;
			}
			while (pending.remaining() > 0) {
				apply(pending.next());
			}
			pending = null;
		}
	}

	/** Reads past an optional key: its flag and, when present, its record. */
	private static void skipKey(FlowControlReader in) {
		if (in.readFlag()) {
			in.enterFrame(1);
			Suid.CODEC.read(in);
			in.finishFrame();
		}
	}
}
