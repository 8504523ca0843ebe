package gameserver;

import app.account.UserId;
import app.collect.ObjectList;
import game.mission.DefaultCodecs;
import model.value.Cell;
import model.value.Level;
import model.value.ListValue;
import model.value.Value;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The game server stand-in's lobby chat (part of the stand-in, see GameServerStandIn), on the
 * user service's lobby chat (endpoint lobby-chat); each request names its room by its identity.
 * The chat keeps the lines that accounts sent, each with its revision, and who took part.
 * <ul>
 * <li>20: a line from the session's account, with its name; answers the line.</li>
 * <li>41: the users in the chat (the session's account joins it).</li>
 * <li>42: the poll: the lines of others since the given revision, the users' count and the
 * latest revision.</li>
 * </ul>
 */
final class ChatRequests {

	/** The lines in the order they came, and each one's revision (its place, from 1). */
	final List<ListValue> lines = new ArrayList<>();
	final Set<UserId> users = new LinkedHashSet<>();

	ChatRequests(GameServerStandIn server) {
		server.serve("user/lobby-chat/20", (request, reply) -> {
			GameServerStandIn.Member sender = server.member(request);
			DefaultCodecs.SERIAL.readValue(request.in);
			ListValue line = ListValue.of(Level.NORM, sender.account.key, sender.account.displayName, request.in.readString());
			lines.add(line);
			users.add(sender.account.key);
			Value.CODEC.writeValue(reply, line);
		});
		server.serve("user/lobby-chat/41", (request, reply) -> {
			users.add(server.member(request).account.key);
			DefaultCodecs.SERIAL.readValue(request.in);
			reply.writeLong(users.size());
			for (UserId user : users) {
				UserId.CODEC.writeValue(reply, user);
			}
		});
		server.serve("user/lobby-chat/42", (request, reply) -> {
			UserId reader = server.member(request).account.key;
			DefaultCodecs.SERIAL.readValue(request.in);
			long revision = request.in.readLong();
			request.in.readBoolean();
			Cell sync = new Cell();
			sync.owner = new ObjectList(4, true);
			for (int i = (int) Math.max(0, revision); i < lines.size(); i++) {
				if (!reader.equals(lines.get(i).payload)) {
					sync.owner.add(lines.get(i));
				}
			}
			sync.count = users.size();
			sync.timestamp = lines.size();
			Cell.TYPE.writeValue(reply, sync);
		});
	}
}
