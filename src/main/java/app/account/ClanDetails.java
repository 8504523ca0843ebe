package app.account;

import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateTime;

/**
 * Clan record identified by its ClanKey; every other field starts unset.
 */
public final class ClanDetails implements SlotFactory {

	public static final Border CODEC = new Border(2);

	public ClanKey key;
	public boolean verified;
	public String name, tag, motto;
	public DateTime createdAt, lastUpdated, lastSeen;
	/** Set on a clan being created in the editor, before the server has stored it. */
	public boolean isNew;

	public ClanDetails(ClanKey key_) {
		key = key_;
	}

	@Override
	public final Value id() {
		return key;
	}

}
