/*
 * Names the four moderation flags an account can carry, each with an i18n title and description
 * that ActiveBundle translates for display. AccountFlags stores them as bits of one byte, one bit
 * per ordinal, so the order of the constants is part of the stored format.
 */
package app.account;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum AccountFlag {

	/**
	 * Order is fixed: DUPE is bit 0 up to GANG at bit 3, and AccountFlags.describe shows players
	 * only the first three, so moving a constant changes both what stored bytes mean and what
	 * players see.
	 */
	DUPE(abuse(), abuseETC()), RUDE(manner(), mannerETC()), SPAM(spam(), spamETC()), GANG(
			teaming(), teamingETC());

	public static final AccountFlag ALL[] = values();

	public final String title, description;

	private AccountFlag(String title_, String description_) {
		title = title_;
		description = description_;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(title, locale);
	}

	public static final String abuse() {
		return "AccountFlagAbuse[i18n]: Abuse";
	}

	public static final String abuseETC() {
		return "AccountFlagAbuseETC[i18n]: Cheating, Multi-Account, Scamming.";
	}

	public static final String manner() {
		return "AccountFlagManner[i18n]: Manner";
	}

	public static final String mannerETC() {
		return "AccountFlagMannerETC[i18n]: Rude Behavior, Bad Language, Bad Naming etc.";
	}

	public static final String spam() {
		return "AccountFlagSpam[i18n]: Spam";
	}

	public static final String spamETC() {
		return "AccountFlagSpamETC[i18n]: Spamming Wall, Chat, etc.";
	}

	public static final String teaming() {
		return "AccountFlagTeaming[i18n]: Teaming";
	}

	public static final String teamingETC() {
		return "AccountFlagTeamingETC[i18n]: Playing as teams outside a clan.";
	}

}
