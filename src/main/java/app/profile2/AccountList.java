package app.profile2;

import app.collect.OrderedStore;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * A list of accounts, one row each: items keeps each account's row, keyed by the account, in the
 * order they are listed; null while the list holds no accounts yet.
 */
public final class AccountList extends LinearLayout {
	public OrderedStore items;

	public AccountList() {
		super(Orientation.VERTICAL, 32);
	}
}
