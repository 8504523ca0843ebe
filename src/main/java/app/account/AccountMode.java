/*
 * Lists the lifecycle states of an account, each with a one-character code and an i18n label key
 * that toString translates for the current locale. isEnabled groups the two usable states, so code
 * that checks it treats root accounts like ordinary enabled ones.
 */
package app.account;

import app.i18n.ActiveBundle;
import app.inventory.TypedSerializer;
import locale.AppLocale;

public enum AccountMode {

	DELETED('x', deleted()), INVALID('-', disabled()), MINIMAL('b', banned()), LIMITED(
			's', silenced()), ENABLED('+', enabled()), ENABLED_ROOT(
			'R', root());

	public static final TypedSerializer CODEC = new TypedSerializer(23);
	public static final AccountMode ALL[] = values();

	public final char code;
	public final String label;

	private AccountMode(char code_, String label_) {
		code = code_;
		label = label_;
	}

	/**
	 * Only ENABLED and ENABLED_ROOT count; LIMITED, MINIMAL, INVALID and DELETED all return false.
	 */
	public final boolean isEnabled() {
		return this == ENABLED || this == ENABLED_ROOT;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(label, locale);
	}

	private static final String deleted() {
		return "AccountModeDeleted[i18n]: deleted";
	}

	private static final String disabled() {
		return "AccountModeDisabled[i18n]: disabled";
	}

	private static final String banned() {
		return "AccountModeBanned[i18n]: banned";
	}

	private static final String silenced() {
		return "AccountModeSilenced[i18n]: silenced";
	}

	private static final String enabled() {
		return "AccountModeEnabled[i18n]: enabled";
	}

	private static final String root() {
		return "AccountModeRoot[i18n]: root";
	}

}
