/*
 * Three schedule modes, each with a one-character symbol and a label that is localized for the
 * current locale when printed.
 */
package app.codec3;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum ScheduleMode {
	
	NONE('-', "none[i18n]: none"), AUTO('A', "Auto[i18n]: Auto"), PLAN('P', "Plan[i18n]: Plan");
	
	public final static SerialCodec CODEC = new SerialCodec(8);
	/**
	 * Caches values() once, since each values() call builds a new array; this shared array stays
	 * mutable.
	 */
	public final static ScheduleMode[] VALUES = values();
	
	public final char symbol;
	public final String label;
	
	private ScheduleMode(char symbol, String label) {
		this.symbol = symbol;
		this.label = label;
	}
	
	@Override
	public final String toString() {
		var locale = AppLocale.getCurrent();
		return ActiveBundle.current.localize(label, locale);
	}
}
