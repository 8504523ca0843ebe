package app.account;

import app.android.DeviceInfo;
import app.ids.SlotFactory;
import app.ids.Value;

/**
 * One sign-in of an account: the user and the device it was made from.
 */
public final class AccountEntry implements SlotFactory {
	public final UserId user;
	public final DeviceInfo device;

	public AccountEntry(UserId user, DeviceInfo device) {
		this.user = user;
		this.device = device;
	}

	/** An entry is keyed by its user. */
	@Override
	public final Value id() {
		return user;
	}
}
