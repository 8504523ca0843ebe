/*
 * Turns a competition's extra bytes into a localized digest name by deserializing them as a
 * WorldInfo. Null bytes give null, and so does a parse failure, which is logged first.
 */
package game.mission;

import app.codec7.Competition;
import app.codec7.SettingFlagSet;
import app.crash.Diagnostics;
import app.editor3.BitFlag;
import app.i18n.Localizer;
import locale.AppLocale;

public final class DigestResolver extends SettingFlagSet {
	public final String digestOf(Competition card, AppLocale locale) {
		byte bytes[] = card.extraBytes;
		if (bytes != null)
			try {
				WorldInfo worlddigest = (WorldInfo) WorldInfo.KEY.deserialize(bytes);
				return Localizer.EMPTY_MODEL.format(worlddigest.digest.getDisplayName(), locale);
			} catch (Exception exception) {
				Diagnostics.logSevere("Error parsing world digest.", exception);
			}
		return null;
	}

	public DigestResolver(BitFlag flag[]) {
		super(flag);
	}
}
