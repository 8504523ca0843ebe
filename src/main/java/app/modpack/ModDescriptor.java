/*
 * A plain ModInfo whose getters return its public fields unchanged, with a toString that shows a
 * localized name followed by the pack.
 */
package app.modpack;

import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.time.DateTime;
import app.version.SemanticVersion;
import locale.AppLocale;

public final class ModDescriptor implements ModInfo {

	public PackLocator pack;
	public String name;
	public DateTime largeIcon;
	public long size;
	public String code;
	public DateTime icon;
	public SemanticVersion context;
	
	@Override
	public PackLocator getPack() {
		return pack;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DateTime getLargeIcon() {
		return largeIcon;
	}
	
	@Override
	public long getSize() {
		return size;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public DateTime getIcon() {
		return icon;
	}

	@Override
	public SemanticVersion getContext() {
		return context;
	}

	@Override
	public String toString() {
		// Localizes name through the active bundle for the current locale, then appends the pack
		// and a closing parenthesis; the " (" passed in pairs with that ")".
		AppLocale locale = AppLocale.getCurrent();
		StringBuilder text = new StringBuilder();
		Strings.appendLocalized(ActiveBundle.INSTANCE, locale, name, text, " (");
		return text.append(pack).append(")").toString();
	}
}
