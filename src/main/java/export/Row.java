/*
 * Holds one row of the ranking CSV export: the member's clan slot, its rating data, the member's
 * account, a Permissions value, and the clan account, which the export treats as possibly null.
 */
package export;

import pair.ClanSlot;

import app.pair.SlotFactoryC;

import app.account.Account;

import security.keys.Permissions;

public final class Row {
	public final ClanSlot key;
	public final SlotFactoryC value;
	public final Account owner;
	public final Permissions timestamp;
	public final Account editor;

	public Row(ClanSlot clanSlot, SlotFactoryC memberData, Account account,
			Permissions permissions, Account account2) {
		this.key = clanSlot;
		this.value = memberData;
		this.owner = account;
		this.timestamp = permissions;
		this.editor = account2;
	}
}
