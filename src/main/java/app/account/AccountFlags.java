/*
 * Holds an account's moderation flags as a bit byte with a timestamp, and renders the set flags as
 * translated text.
 */
package app.account;

import app.i18n.ActiveBundle;
import app.time.DateTime;
import locale.AppLocale;

public final class AccountFlags {

	public byte flags;
	public DateTime timestamp;

	public AccountFlags(byte flags_, DateTime timestamp_) {
		flags = flags_;
		timestamp = timestamp_;
	}

	/**
	 * Joins the translated titles of set flags in ALL order with ", ": flags 0b1010 (RUDE and
	 * GANG) give both titles to staff but only RUDE's to a player, and no visible flag gives "-".
	 */
	public final String describe(AppLocale locale_, boolean player_) {
		String ans = null;
		for (int i = 0; i < AccountFlag.ALL.length; i++) {
			final AccountFlag flag = AccountFlag.ALL[i];
			if (hasFlag(flag)) {
				/* Players only see the first three flags */
				if (!player_ || (1 << flag.ordinal() & 7) != 0) {
					final StringBuilder builder = new StringBuilder().append(ans == null ? "" : ans.concat(", "));
					ans = builder.append(ActiveBundle.current.translate(flag.title, locale_)).toString();
				} //
			} //
		} //

		return ans != null ? ans : "-";
	}

	public final boolean hasFlag(AccountFlag flag_) {
		return (0 != (flags & (1 << flag_.ordinal())));
	}

	@Override
	public final boolean equals(Object other_) {
		// Equality and the hash use only the flag bits; the timestamp plays no part.
		if (other_ instanceof AccountFlags) {
			return flags == ((AccountFlags) other_).flags;
		} else if (other_ == null) {
			return false;
		} //

		return false;
	}

	@Override
	public final int hashCode() {
		return flags;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return describe(locale, false);
	}

}
