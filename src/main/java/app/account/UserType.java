package app.account;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Ordinals index ByteCode.cache in UserId.create and are read back by UserId.getType, so constant
 * order is part of stored ids.
 */
public enum UserType implements AccountKind {

	PEER(user()), UNIT(bots()), CLAN(clan()), CREW(crew());

	public static final Border CODEC = new Border(0);
	public static final UserType ALL[] = values();

	public final String label;

	private UserType(String label_) {
		label = label_;
	}

	/**
	 * CLAN and CREW are groups; Team.create depends on this split.
	 */
	public final boolean isGroup() {
		return this == CLAN || this == CREW;
	}

	/**
	 * PEER only: a person's profile shows its sections in full, where a bot's or a group's shows
	 * them collapsed or short.
	 */
	public final boolean isDetailed() {
		return this == PEER;
	}

	/**
	 * Whether ids of this type are guests, who skip the friend lookup. No type stands for a guest.
	 */
	public final boolean isGuest() {
		return false;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(label, locale);
	}

	private static final String user() {
		return "UserTypeUser[i18n]: User";
	}

	private static final String bots() {
		return "UserTypeBots[i18n]: Bots";
	}

	private static final String clan() {
		return "UserTypeClan[i18n]: Clan";
	}

	private static final String crew() {
		return "UserTypeCrew[i18n]: Crew";
	}

}
