/*
 * Lists invite kinds, each with a label that is a translation key. toString translates the label
 * with the current bundle and locale on every call, so the text follows locale changes.
 */
package topic;

import app.pair.ObjectCodec;

import app.i18n.ActiveBundle;

import locale.AppLocale;

public enum InviteType {
	NONE("na[i18n]: n/a"),
	GAME("GameInvite[i18n]: Game Invite"),
	CLAN("ClanInvite[i18n]: Clan Invite");

	public static final ObjectCodec LOOKUP = new ObjectCodec(13);
	public static final InviteType[] VALUES = values();

	public final String label;

	private InviteType(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		AppLocale currentLocale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(this.label,
				currentLocale);
	}
}
