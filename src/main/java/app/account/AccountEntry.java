package app.account;

import app.android.DeviceInfo;

/**
 * One sign-in of an account: the user and the device it was made from.
 */
public final class AccountEntry {
	public final UserId user;
	public final DeviceInfo device;

	public AccountEntry(UserId user, DeviceInfo device) {
		this.user = user;
		this.device = device;
	}
}
