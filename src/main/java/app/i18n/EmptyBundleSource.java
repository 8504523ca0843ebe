/*
 * Localizer with no locales: the count is zero, the version 100, every lookup returns null, and
 * asking for any locale index throws an ArenaException.
 */
package app.i18n;

import app.error2.ArenaException;
import locale.AppLocale;

public final class EmptyBundleSource extends Localizer {
	@Override
	public final AppLocale localeAt(int idx) {
		throw new ArenaException(new StringBuilder().append("No locale for index: ").append(idx).append(".").toString(), 0);
	}

	@Override
	public final int localeCount() {
		return 0;
	}

	@Override
	public final int getVersion() {
		return 100;
	}

	@Override
	public final String lookup(String key, AppLocale rq) {
		return null;
	}
}
