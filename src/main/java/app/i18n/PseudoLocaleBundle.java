/*
 * Wraps another bundle and presents its strings under the Serbian Latin locale, transliterating
 * each looked-up string character by character with the pairs in TransliterationTables; the weight
 * is the wrapped bundle's and a missing string stays null.
 */
package app.i18n;

import app.collect.TextBuilder;
import app.text.TransliterationTables;
import locale.AppLocale;

public final class PseudoLocaleBundle implements LocalizedBundle {

	public final LocalizedBundle delegate;

	public PseudoLocaleBundle(LocalizedBundle delegate) {
		this.delegate = delegate;
	}

	@Override
	public final int getWeight() {
		return delegate.getWeight();
	}

	@Override
	public final AppLocale getLocale() {
		return AppLocale.SERBIAN_LATIN;
	}

	@Override
	public final String getString(String key) {
		String original = delegate.getString(key);
		if (original != null) {
			// Capacity allows about one ninth growth, since each replacement is a string rather
			// than a single character.
			TextBuilder result = new TextBuilder(original.length() * 10 / 9);
			for (int i = 0, len = original.length(); i < len; i++) {
				char ch = original.charAt(i);
				boolean replaced = false;
				// the table holds pairs: a character followed by its replacement
				for (int x = 0; x < 120; x += 2) {
					if (ch == TransliterationTables.cyrillicLatinPairs[x].charAt(0)) {
						result.append(TransliterationTables.cyrillicLatinPairs[x + 1]);
						replaced = true;
						break;
					}
				}
				if (!replaced) {
					result.appendRaw(ch);
				}
			}
			return result.toString();
		}
		return null;
	}
}
