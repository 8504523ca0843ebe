/*
 * Extra profile data for one account, avatar bits, badge settings and contact details, keyed by
 * its user id.
 */
package app.account;

import app.collect.BadgeConfig;
import contact.Contact;
import app.collect.BitBytes;
import app.ids.SlotFactory;
import app.ids.Value;

public final class AccountProfile implements SlotFactory {

	public static final Border CODEC = new Border(12);

	public UserId user;
	public BitBytes avatar;
	public BadgeConfig badge;
	public Contact details;

	@Override
	public final Value id() {
		return user;
	}

}
