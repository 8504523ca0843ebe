package gameserver;

import app.account.Account;
import app.account.UserId;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ranges.EntrySerializer;
import app.ranges.LowerBound;
import app.ranges.RecordEntry;
import app.rating.RatingAdapter;
import security.keys.Permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The game server stand-in's walls (part of the stand-in, see GameServerStandIn), on the lair
 * service: the posts that accounts wrote, each on the wall of its key (none: the main wall), in the
 * order they came.
 * <ul>
 * <li>wall 1 (stream): a post of the session's account: the wall's key, the thread, the text;
 * answers the post's bound.</li>
 * <li>entry 14: a page of a wall's posts, the newest first: offset, limit, the wall's key, the
 * stamp to read up to.</li>
 * <li>shown 1: the stamp of the wall's newest post (none on an empty wall).</li>
 * <li>wall -3: a batch of users, asked twice in turn for the authors of new posts, in the same
 * form: first what each may do on the wall (one permission set each), then their accounts.</li>
 * </ul>
 */
final class WallRequests {

	final List<RecordEntry> posts = new ArrayList<>();
	private final EntrySerializer entries = new EntrySerializer(UserId.CODEC, 1);
	private final RatingAdapter bounds = new RatingAdapter(UserId.CODEC, 2);
	/** Whether the next batch of users is answered with their accounts (else their permissions). */
	private boolean accountsNext;

	WallRequests(GameServerStandIn server, String wall) {
		server.serve("lair/" + wall + "/1", (request, reply) -> {
			GameServerStandIn.Member author = server.member(request);
			UserId key = (UserId) UserId.CODEC.readValue(request.in);
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				Suid.KEY.readValue(request.in);
				request.in.finishFrame();
			}
			Suid id = Suid.fromParts(Math.max(System.currentTimeMillis(), posts.isEmpty() ? 0 : last().getTimestamp().millis + 1), 0, posts.size(), Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE);
			RecordEntry post = new RecordEntry(new LowerBound(new ComparablePair(key, id)));
			post.key = author.account.key;
			post.label = request.in.readString();
			post.meta = new SuidValue(id);
			posts.add(post);
			bounds.writeValue(reply, post.bound);
		});
		server.serve("lair/" + wall + "/-3", (request, reply) -> {
			List<GameServerStandIn.Member> users = new ArrayList<>();
			for (int i = request.in.readInt(); i > 0; i--) {
				GameServerStandIn.Member user = null;
				if (request.in.readBoolean()) {
					request.in.enterFrame(1);
					user = server.byId.get(new UserId((Suid) Suid.KEY.readValue(request.in)));
					request.in.finishFrame();
				}
				users.add(user);
			}
			if (accountsNext) {
				reply.writeLong(users.size());
				for (GameServerStandIn.Member user : users) {
					Account.CODEC.writeValue(reply, user == null ? null : user.account);
				}
			} else {
				for (int i = 0; i < users.size(); i++) {
					Permissions.cache.writeValue(reply, Permissions.READ_WRITE);
				}
			}
			accountsNext = !accountsNext;
		});
		server.serve("lair/entry/14", (request, reply) -> {
			long offset = request.in.readLong();
			long limit = request.in.readLong();
			UserId key = (UserId) UserId.CODEC.readValue(request.in);
			List<RecordEntry> page = new ArrayList<>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				RecordEntry post = posts.get(i);
				if (java.util.Objects.equals(key, ((ComparablePair) post.bound.value).first) && offset-- <= 0 && page.size() < limit) {
					page.add(post);
				}
			}
			reply.writeLong(page.size());
			for (RecordEntry post : page) {
				entries.writeValue(reply, post);
			}
		});
		server.serve("lair/shown/1", (request, reply) -> {
			UserId key = (UserId) UserId.CODEC.readValue(request.in);
			SuidValue newest = null;
			for (RecordEntry post : posts) {
				if (java.util.Objects.equals(key, ((ComparablePair) post.bound.value).first)) {
					newest = post.meta;
				}
			}
			SuidValue.KEY.writeValue(reply, newest);
		});
	}

	private Suid last() {
		return (Suid) posts.get(posts.size() - 1).meta.value;
	}
}
