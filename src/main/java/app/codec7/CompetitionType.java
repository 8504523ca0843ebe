package app.codec7;

import app.codec6.TypeCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * A competition kind identified by a single code character; equality and hash use only that code.
 */
public abstract class CompetitionType {
	public static final TypeCodec TYPE_KEY = new TypeCodec(9);
	public final char code;

	public abstract boolean isSingleGame();
	public abstract String label();

	public final boolean isMultiGame() {
		return !this.isSingleGame();
	}

	/**
	 * True for the placeholder of an unidentified competition kind (UnknownType), which no rules
	 * support.
	 */
	public final boolean isUnsupported() {
		return this.equals(UnknownType.TYPE);
	}

	/**
	 * True for the ladder (LadderType), whose players meet without knowing each other: ranked
	 * games of it show players under an incognito alias.
	 */
	public final boolean isAnonymous() {
		return this.equals(LadderType.TYPE);
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null || !(other instanceof CompetitionType)) {
			return false;
		} else {
			CompetitionType type = (CompetitionType) other;
			// Labels and subclass fields are ignored, so two types with the same code are equal.
			return code == type.code;
		}
	}

	public CompetitionType(char code) {
		this.code = code;
	}

	@Override
	public final int hashCode() {
		return code;
	}

	@Override
	public final String toString() {
		AppLocale appLocale = AppLocale.getCurrent();
		// The label is an i18n key and is translated with the current locale on every call.
		String str = label();
		return ActiveBundle.current.translateFor(str, appLocale);
	}
}
