package gameserver;

import app.account.UserId;
import app.account.UserType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game server stand-in's rankings (part of the stand-in, see GameServerStandIn): the ratings
 * of the accounts, one a rating category, which an account not yet rated holds at the start
 * rating; the ranks are the accounts' places by rating.
 * <ul>
 * <li>pool rank store -4 (this build's number): the first count ranks of the category among the
 * accounts of the type, best first: the category's number, the type and the count; answers the
 * count, then each account's id and place.</li>
 * </ul>
 */
public final class RankRequests {

	/** The rating of an account that has played no rated game. */
	public static final long START_RATING = 1500L;

	/** The ratings by category's number and account. */
	public final Map<Integer, Map<UserId, Long>> ratings = new HashMap<>();

	RankRequests(GameServerStandIn server) {
		server.serve("pool/rank/-4", (request, reply) -> {
			int category = request.in.readInt();
			UserType type = (UserType) UserType.CODEC.readValue(request.in);
			long count = request.in.readLong();
			List<GameServerStandIn.Member> ranked = new ArrayList<>();
			for (GameServerStandIn.Member member : server.byId.values()) {
				if (member.account.key.getType() == type) {
					ranked.add(member);
				}
			}
			// best rating first; of equal ratings by name
			ranked.sort((a, b) -> rating(category, a.account.key) != rating(category, b.account.key)
					? Long.compare(rating(category, b.account.key), rating(category, a.account.key))
					: a.account.displayName.compareToIgnoreCase(b.account.displayName));
			int length = (int) Math.min(count, ranked.size());
			reply.writeLong(length);
			for (int i = 0; i < length; i++) {
				UserId.CODEC.writeValue(reply, ranked.get(i).account.key);
				reply.writeLong(i + 1);
			}
		});
	}

	/** The account's rating in the category. */
	public long rating(int category, UserId user) {
		return ratings.getOrDefault(category, Map.of()).getOrDefault(user, START_RATING);
	}

	/** Sets the account's rating in the category. */
	public void rate(int category, UserId user, long rating) {
		ratings.computeIfAbsent(category, c -> new HashMap<>()).put(user, rating);
	}
}
