package gameserver;

import app.account.UserId;
import app.film.PictBase;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.time.DateTime;
import security.keys.Rank;
import topic.InviteType;
import topic.KindKey;
import topic.SortKey;
import topic.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The game server stand-in's mail (part of the stand-in, see GameServerStandIn): the talks between
 * two accounts, each with its messages in the order they came. On the user service's mail
 * endpoint and store, and the lair's mail store:
 * <ul>
 * <li>mail 28: the talk of the folder's user with a peer (started on first ask): its key.</li>
 * <li>mail 20: a message: the talk's key, the folder's user, the writer, the text, two pictures;
 * answers the message's key. Mail 29 the same with an invite's type before the text.</li>
 * <li>mail 24 (stream): deletes a message by its key.</li>
 * <li>mail store 21: a page of a talk's messages after a key, the newest first.</li>
 * <li>lair mail 11: the folder's updates: one for each talk that its user is in, with the peer and
 * the key of the talk's newest message.</li>
 * </ul>
 */
final class MailRequests {

	/** A talk between two accounts. */
	static final class Talk {
		final KindKey key;
		final UserId first;
		final UserId second;
		final List<Topic> messages = new ArrayList<>();

		Talk(KindKey key, UserId first, UserId second) {
			this.key = key;
			this.first = first;
			this.second = second;
		}

		boolean between(UserId one, UserId other) {
			return first.equals(one) && second.equals(other) || first.equals(other) && second.equals(one);
		}
	}

	final List<Talk> talks = new ArrayList<>();
	private long lastKey;

	MailRequests(GameServerStandIn server) {
		server.serve("user/mail/28", (request, reply) -> {
			server.member(request);
			UserId folder = (UserId) UserId.CODEC.readValue(request.in);
			UserId peer = (UserId) UserId.CODEC.readValue(request.in);
			if (server.byId.get(peer) == null) {
				throw new app.error.FatalError("UserNotFound[i18n]: User not found.", null, 0);
			}
			Talk talk = null;
			for (Talk held : talks) {
				talk = held.between(folder, peer) ? held : talk;
			}
			if (talk == null) {
				talk = new Talk(new KindKey(nextKey()), folder, peer);
				talks.add(talk);
			}
			KindKey.KEY.writeValue(reply, talk.key);
		});
		server.serve("user/mail/20", (request, reply) -> {
			Topic message = message(server, request);
			message.name = request.in.readString();
			message.body = (PictBase) PictBase.EMPTY_CACHE.readValue(request.in);
			message.published = (PictBase) PictBase.EMPTY_CACHE.readValue(request.in);
			SortKey.KEY.writeValue(reply, message.id);
		});
		server.serve("user/mail/29", (request, reply) -> {
			Topic message = message(server, request);
			request.in.readByte();
			InviteType.LOOKUP.readValue(request.in);
			request.in.readByte();
			message.name = request.in.readString();
			SortKey.KEY.writeValue(reply, message.id);
		});
		server.serve("user/mail/24", (request, reply) -> {
			server.member(request);
			Suid id = null;
			if (request.in.readBoolean()) {
				request.in.readInt();
				id = (Suid) Suid.KEY.readValue(request.in);
			}
			for (Talk talk : talks) {
				Suid deleted = id;
				talk.messages.removeIf(message -> message.id.value.equals(deleted));
			}
		});
		server.serve("user/mail/21", (request, reply) -> {
			long offset = request.in.readLong();
			long limit = request.in.readLong();
			Talk talk = talk(key(request.in));
			Suid after = key(request.in);
			List<Topic> page = new ArrayList<>();
			for (int i = talk.messages.size() - 1; i >= 0; i--) {
				Topic message = talk.messages.get(i);
				if ((after == null || ((Suid) message.id.value).isAfter(after)) && offset-- <= 0 && page.size() < limit) {
					page.add(message);
				}
			}
			reply.writeLong(page.size());
			for (Topic message : page) {
				Topic.TOPIC_KEY.writeValue(reply, message);
			}
		});
		server.serve("lair/mail/11", (request, reply) -> {
			request.in.readLong();
			request.in.readLong();
			key(request.in);
			UserId folder = new UserId(key(request.in));
			List<Talk> held = new ArrayList<>();
			for (Talk talk : talks) {
				if (talk.first.equals(folder) || talk.second.equals(folder)) {
					held.add(talk);
				}
			}
			reply.writeLong(held.size());
			for (Talk talk : held) {
				reply.writeBoolean(true);
				reply.beginBlock(1);
				reply.writeBoolean(true);
				reply.beginBlock(1);
				KindKey.KEY.writeValue(reply, talk.key);
				UserId.CODEC.writeValue(reply, folder);
				reply.endBlock();
				frame(reply, (Suid) (talk.first.equals(folder) ? talk.second : talk.first).value);
				Rank.cache.writeValue(reply, Rank.ACTOR);
				frame(reply, talk.messages.isEmpty() ? null : (Suid) talk.messages.get(talk.messages.size() - 1).id.value);
				reply.writeBoolean(false);
				reply.endBlock();
			}
		});
	}

	/** A new message of the session's account in the request's talk (its key, the folder's user, the writer). */
	private Topic message(GameServerStandIn server, GameServerStandIn.Request request) {
		GameServerStandIn.Member writer = server.member(request);
		Talk talk = talk(key(request.in));
		UserId.CODEC.readValue(request.in);
		UserId.CODEC.readValue(request.in);
		Topic message = new Topic(new SortKey(nextKey()));
		message.owner = talk.key;
		message.summary = writer.account.key;
		message.revision = new DateTime(System.currentTimeMillis());
		talk.messages.add(message);
		return message;
	}

	/** The talk under the key; a key that no talk has fails. */
	private Talk talk(Suid key) {
		for (Talk talk : talks) {
			if (Objects.equals(talk.key.value, key)) {
				return talk;
			}
		}
		throw new app.error.FatalError("TopicNotFound[i18n]: Topic not found.", null, 0);
	}

	/** A new key, after all that were given (kind 0: a talk between two users). */
	private Suid nextKey() {
		lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
		return Suid.fromParts(lastKey, 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE);
	}

	/** An optional key in its frame. */
	private static Suid key(FlowControlReader in) {
		if (!in.readBoolean()) {
			return null;
		}
		in.enterFrame(1);
		Suid key = (Suid) Suid.KEY.readValue(in);
		in.finishFrame();
		return key;
	}

	private static void frame(TaggedWriter reply, Suid key) {
		reply.writeBoolean(key != null);
		if (key != null) {
			reply.beginBlock(1);
			Suid.KEY.writeValue(reply, key);
			reply.endBlock();
		}
	}
}
