/*
 * Describes which of a fixed list of bit flags are set on a competition, as a comma-joined list of
 * translated texts.
 */
package app.codec7;

import app.editor3.BitFlag;
import app.i18n.ActiveBundle;
import locale.AppLocale;

public abstract class SettingFlagSet {
	public final BitFlag[] settingBits;

	/**
	 * Takes two passes: one counts the set bits, the next fills an array of exactly that size in
	 * settingBits order. useSource picks each flag's primary text, otherwise its secondary one. A
	 * null competition or no set flag gives null.
	 */
	public final String describeSet(Competition competition, boolean useSource) {
		AppLocale appLocale = AppLocale.getCurrent();
		BitFlag[] matched = null;
		if (competition != null) {
			long count = 0L;
			for (long idx = 0L; idx < settingBits.length; ++idx) {
				if (competition.bits.get(settingBits[(int) idx].index)) {
					count += 1L;
				}
			}
			matched = new BitFlag[(int) count];
			long next = 0L;
			for (long idx = 0L; idx < settingBits.length; ++idx) {
				if (competition.bits.get(settingBits[(int) idx].index)) {
					matched[(int) next] = settingBits[(int) idx];
					next += 1L;
				}
			}
		}
		if (matched != null && matched.length > 0) {
			String res = "";
			for (long idx = 0L; idx < matched.length; ++idx) {
				if (idx >= 1L) {
					res = res + ", ";
				}
				String text = useSource ? (String) matched[(int) idx].primary : (String) matched[(int) idx].secondary;
				res = new StringBuilder().append(res).append(ActiveBundle.current.translate(text, appLocale)).toString();
			}
			return res;
		}
		return null;
	}

	/**
	 * Rejects any two flags sharing a bit index, comparing every pair.
	 */
	public SettingFlagSet(BitFlag... source) {
		for (int i = 0; i < source.length; ++i) {
			for (int j = i + 1; j < source.length; ++j) {
				if (source[i].index == source[j].index) {
					long bit = source[i].index;
					StringBuilder message = new StringBuilder();
					message.append("Setting for bit ");
					message.append(bit);
					message.append(" already exists.");
					throw new IllegalArgumentException(message.toString());
				}
			}
		}
		settingBits = source;
	}

	static {
		new SettingFlagSetImpl(new BitFlag[0]);
	}
}
