/*
 * Links a team id to a member user under a pair key, with a rank, a name and creation and update
 * times. create checks the id types first: the team id must be a group type and the user id must
 * not, or it throws ArenaException.
 */
package app.account;

import app.error2.ArenaException;
import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Value;
import app.inventory.TypedSerializer;
import app.time.DateTime;
import security.keys.Rank;

public final class Team implements SlotFactory {

	public static final TypedSerializer CODEC = new TypedSerializer(24);

	public final UserPairKey key;
	public Rank owner;
	public String name;
	public DateTime createdAt, lastUpdated;

	public Team(UserPairKey key_) {
		key = key_;
	}

	public static final Team create(UserId team_, UserId user_, Rank owner_, String name_,
			DateTime createdAt_) {
		if (!team_.getType().isGroup()) {
			throw new ArenaException("Team not of type team.", 0);
		} else if (user_.getType().isGroup()) {
			throw new ArenaException("User is of type team.", 0);
		} //

		// The pair puts the team id first and the user second, so getFirstUser returns the team
		// id; lastUpdated gets its own DateTime built from the same millis.
		final Team ans = new Team(new UserPairKey(team_, user_));
		ans.owner = owner_;
		ans.name = name_;
		ans.createdAt = createdAt_;
		ans.lastUpdated = new DateTime(createdAt_.millis);
		return ans;
	}

	public final UserId getFirstUser() {
		return (UserId) ((ComparablePair) key.value).first;
	}

	public final UserId getSecondUser() {
		return (UserId) ((ComparablePair) key.value).second;
	}

	@Override
	public final Value id() {
		return key;
	}

}
