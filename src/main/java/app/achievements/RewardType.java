/*
 * Reward categories whose labels are localized on each toString call through the active bundle and
 * current locale; ALL caches the values() array.
 */
package app.achievements;

import app.codec7.ObjectCodec;

import locale.AppLocale;

import app.i18n.ActiveBundle;

public enum RewardType {

	AWARD("Award"),
	WORTH("worth"),
	QUOTA("Quota"),
	HONOR("Honor");
	
	public static final ObjectCodec CACHE = new ObjectCodec(11);
	
	public static final RewardType[] ALL = values();
	
	public final String label;
	
	RewardType(final String s) {
		this.label = s;
	}
	
	@Override
	public final String toString() {
		return ActiveBundle.current.localize(this.label, AppLocale.getCurrent());
	}
}
