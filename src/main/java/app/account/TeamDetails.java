/*
 * Details of a team record keyed by TeamKey: creation and update times and a motto.
 */
package app.account;

import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Value;
import app.inventory.TypedSerializer;
import app.time.DateTime;

public final class TeamDetails implements SlotFactory {

	public static final TypedSerializer CODEC = new TypedSerializer(26);

	public final TeamKey key;
	public DateTime createdAt, lastUpdated;
	public String motto;

	public TeamDetails(TeamKey key_) {
		key = key_;
	}

	/**
	 * Reads the second element of the key's pair, so the key's value must be a ComparablePair of
	 * user ids; anything else fails the cast.
	 */
	public final UserId getOwner() {
		return (UserId) ((ComparablePair) key.value).second;
	}

	@Override
	public final Value id() {
		return key;
	}

}
