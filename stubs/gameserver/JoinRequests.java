package gameserver;

/**
 * The game server stand-in's joins (part of the stand-in, see GameServerStandIn): the service of a
 * lobby room (the one whose state "play/0" it serves) takes a join (play 15: the play's key if any,
 * then what the client keeps of it) and adds the session's account to the room's players, which
 * its state lists from then on; the join of the room's creator starts its game (MatchRequests) once
 * another player is in.
 */
final class JoinRequests {

	private JoinRequests() {
	}

	/** Serves a room's join along with its state: called for each request that the stand-in serves. */
	static void hook(GameServerStandIn server, String key) {
		if (!key.endsWith("/play/0")) {
			return;
		}
		String service = key.substring(0, key.length() - "/play/0".length());
		server.serve(service + "/play/15", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			// the last room served under the name, as its state is
			LobbyRequests.GameRoom room = null;
			for (LobbyRequests.GameRoom each : server.lobby.rooms) {
				room = service.equals(each.entry.displayName) ? each : room;
			}
			room.players.add(member.account.key);
			// its creator's own join (a game's Start sends it) starts the game once another player is in
			if (member.account.key.equals(room.entry.lookup) && room.players.size() > 1 && room.match == null) {
				MatchRequests.start(server, room);
			}
		});
	}
}
