/*
 * Nine map layout choices, each with a translatable label; toString translates the label through
 * the active bundle for the current locale on every call, so the text follows locale changes.
 */
package app.mapgen;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum MapType {

	RANDOM("Random[i18n]: Random"),
	ISLANDS("Islands[i18n]: Islands"),
	CONTINENTS("Continents[i18n]: Continents"),
	GREAT_PLAIN("GreatPlain[i18n]: Great Plain"),
	INLAND_SEA("InlandSea[i18n]: Inland Sea"),
	INLAND_SEA_WITH_ISLAND("InlandSeaWithIsland[i18n]: Inland Sea with Island"),
	PANGEA("Pangea[i18n]: Pangea"),
	PANGEA_WITH_CRATER("PangeaWithCrater[i18n]: Pangea with Crater"),
	CENTRAL_ISLAND("CentralIsland[i18n]: Central Island");

	/**
	 * Cached once because values() returns a new array per call; this one array is shared by all
	 * readers.
	 */
	public static final MapType[] VALUES = MapType.values();

	public final String label;

	private MapType(final String label) {
		this.label = label;
	}

	@Override
	public final java.lang.String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(this.label, locale);
	}

}
