/*
 * Verification levels of an account, each with a one-character code and an i18n label key that
 * toString translates for the current locale. Account.create starts every new account at
 * UNVERIFIED.
 */
package app.account;

import app.i18n.ActiveBundle;
import app.inventory.TypedSerializer;
import locale.AppLocale;

public enum AccountTier {

	UNVERIFIED('-', unverified()), VERIFIED('+', verified()), VERIFIED_TRUSTED(
			'T', verified_PLUS());

	public static final TypedSerializer CODEC = new TypedSerializer(28);
	public static final AccountTier ALL[] = values();

	public final char code;
	public final String label;

	private AccountTier(char code_, String label_) {
		code = code_;
		label = label_;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(label, locale);
	}

	private static final String unverified() {
		return "AccountTierUnverified[i18n]: unverified";
	}

	private static final String verified() {
		return "AccountTierVerified[i18n]: verified";
	}

	private static final String verified_PLUS() {
		return "AccountTierVerifiedPLUS[i18n]: verified+";
	}

}
