/*
 * Lists rendering modes: general GUI and map views, then one map mode for each layer level. Every
 * constant pairs a code, used for case-insensitive lookup by fromCode, with a label that toString
 * translates for the current locale. fromLevel maps each handled LayerLevel one-to-one to its MAP_
 * constant. GUI, GUI_EXTRA, ALL, GEO and MAP_BOUND are reachable only by code, since no level maps
 * to them.
 */
package game.sfx;

import app.error2.ArenaException;
import app.game.model.LayerLevel;
import app.i18n.ActiveBundle;
import app.inventory.TypedSerializer;
import locale.AppLocale;

public enum RenderMode {
	GUI("GUI", "GUI[i18n]: GUI"), //$NON-NLS-1$ //$NON-NLS-2$
	GUI_EXTRA("GUIExtra", "GUIExtra[i18n]: GUI Extra"), //$NON-NLS-1$ //$NON-NLS-2$
	ALL("All", "All[i18n]: All"), //$NON-NLS-1$ //$NON-NLS-2$
	GEO("Geo",  "Geo[i18n]: Geo"), //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * The code "MapBound" differs from the label's leading word "MapEdge"; fromCode matches only
	 * the code, so lookups must use "MapBound".
	 */
	MAP_BOUND("MapBound", "MapEdge[i18n]: Map Edge"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UNDER_LESSER("MapUnderLesser", "UnderwaterLess[i18n]: Underwater-"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UNDER_SELECT("MapUnderSelect", "SelectUnder[i18n]: Select Under"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UNDER("MapUnder", "Underwater[i18n]: Underwater"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UNDER_RAISED("MapUnderRaised", "UnderwaterPlus[i18n]: Underwater+"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UNDER_LIFTED("MapUnderLifted", "UnderLifted[i18n]: Under Lifted"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_GROUND("MapLevelGround", "GroundLevel[i18n]: Ground Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_CREATE("MapLevelCreate", "BuildLevel[i18n]: Build Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_WIRING("MapLevelWiring", "WiringLevel[i18n]: Wiring Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_MATTER("MapLevelMatter", "MatterLevel[i18n]: Matter Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_SQUARE("MapLevelSquare", "SurfaceLevel[i18n]: Surface Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_STREET("MapLevelStreet", "StreetLevel[i18n]: Street Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_STREET_JOINER("MapLevelStreetJoiner", "StreetJoinLevel[i18n]: Street-Join Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_EXTENT("MapLevelExtent", "ExtentLevel[i18n]: Extent Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_MARKER("MapLevelMarker", "MarkerLevel[i18n]: Marker Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_IMPACT("MapLevelImpact", "ImpactLevel[i18n]: Impact Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_LAMINA("MapLevelLamina", "LaminaLevel[i18n]: Lamina Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_SELECT("MapLevelSelect", "SelectLevel[i18n]: Select Level"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_BOTTOM("MapLevelBottom", "GroundFlat[i18n]: Ground/Flat"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL("MapLevel",  "Ground[i18n]: Ground"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_FACADE("MapLevelFacade", "Facade[i18n]: Facade"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_HOSTED("MapLevelHosted", "GroundHosted[i18n]: Ground/Hosted"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_HOSTED_FLYING("MapLevelHostedFlying", "HostedForFlying[i18n]: Hosted for Flying"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_ATTACH("MapLevelAttach", "GroundPlus[i18n]: Ground+"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_RAISED("MapLevelRaised", "Raised[i18n]: Raised"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_RAISED_HOSTED("MapLevelRaisedHosted", "RaisedHosted[i18n]: Raised Hosted"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_RAISED_TALLER("MapLevelRaisedTaller", "RaisedTall[i18n]: Raised Tall"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_LEVEL_LIFTED("MapLevelLifted", "Lifted[i18n]: Lifted"), //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * MAP_COVER_WIRING and MAP_CABLE carry the same label, so toString yields identical text for
	 * both; only code or name() tells them apart.
	 */
	MAP_COVER_WIRING("MapCoverWiring", "Cable[i18n]: Cable"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_COVER("MapCover", "Cover[i18n]: Cover"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_CABLE_SHADED("MapCableShaded", "CableShade[i18n]: Cable Shade"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_CABLE("MapCable", "Cable[i18n]: Cable"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_SHADE("MapShade", "Shadow[i18n]: Shadow"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_ABOVE("MapAbove", "AboveGround[i18n]: Above Ground"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER_SELECT("MapUpperSelect", "SelectUpper[i18n]: Select Upper"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER("MapUpper", "Air[i18n]: Air"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER_HIGHER("MapUpperHigher", "AirPlus[i18n]: Air+"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER_LIFTED("MapUpperLifted", "UpperLifted[i18n]: Upper Lifted"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER_EFFECT("MapUpperEffect", "AirEffect[i18n]: Air Effect"), //$NON-NLS-1$ //$NON-NLS-2$
	MAP_UPPER_LAMINA("MapUpperLamina", "Sky[i18n]: Sky"), //$NON-NLS-1$ //$NON-NLS-2$
	;

	/**
	 * Both strings are stored unchanged. code is matched by fromCode and label is passed as-is to
	 * the translator.
	 */
	private RenderMode(String code_, String label_) {
		code = code_;
		label = label_;
	}

	public static final TypedSerializer pool = new TypedSerializer(15);

	public final String getCode() {
		return code;
	}

	/**
	 * Scans allValues in declaration order and returns the first match ignoring case, so
	 * "mapunder" yields MAP_UNDER. An unknown or null code returns null, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static RenderMode fromCode(String code_) {
		for (int i = 0; i < allValues.length; i++) {
			if (allValues[i].code.equalsIgnoreCase(code_)) {
				return allValues[i];
			}
		}

		return null;
	}

	/**
	 * A null level_ throws NullPointerException when the switch runs. Any level without a case
	 * below reaches default and throws ArenaException naming that level.
	 */
	public static RenderMode fromLevel(LayerLevel level_) {
		RenderMode o_;

		switch (level_) {
		case UNDER_LESSER:
			o_ = RenderMode.MAP_UNDER_LESSER;
			break;
		case UNDER_SELECT:
			o_ = RenderMode.MAP_UNDER_SELECT;
			break;
		case UNDER:
			o_ = RenderMode.MAP_UNDER;
			break;
		case UNDER_RAISED:
			o_ = RenderMode.MAP_UNDER_RAISED;
			break;
		case UNDER_LIFTED:
			o_ = RenderMode.MAP_UNDER_LIFTED;
			break;
		case LEVEL_GROUND:
			o_ = RenderMode.MAP_LEVEL_GROUND;
			break;
		case LEVEL_CREATE:
			o_ = RenderMode.MAP_LEVEL_CREATE;
			break;
		case LEVEL_WIRING:
			o_ = RenderMode.MAP_LEVEL_WIRING;
			break;
		case LEVEL_MATTER:
			o_ = RenderMode.MAP_LEVEL_MATTER;
			break;
		case LEVEL_SQUARE:
			o_ = RenderMode.MAP_LEVEL_SQUARE;
			break;
		case LEVEL_STREET:
			o_ = RenderMode.MAP_LEVEL_STREET;
			break;
		case LEVEL_STREET_JOINER:
			o_ = RenderMode.MAP_LEVEL_STREET_JOINER;
			break;
		case LEVEL_EXTENT:
			o_ = RenderMode.MAP_LEVEL_EXTENT;
			break;
		case LEVEL_MARKER:
			o_ = RenderMode.MAP_LEVEL_MARKER;
			break;
		case LEVEL_SELECT:
			o_ = RenderMode.MAP_LEVEL_SELECT;
			break;
		case LEVEL_IMPACT:
			o_ = RenderMode.MAP_LEVEL_IMPACT;
			break;
		case LEVEL_LAMINA:
			o_ = RenderMode.MAP_LEVEL_LAMINA;
			break;
		case LEVEL_BOTTOM:
			o_ = RenderMode.MAP_LEVEL_BOTTOM;
			break;
		case LEVEL:
			o_ = RenderMode.MAP_LEVEL;
			break;
		case LEVEL_FACADE:
			o_ = RenderMode.MAP_LEVEL_FACADE;
			break;
		case LEVEL_HOSTED:
			o_ = RenderMode.MAP_LEVEL_HOSTED;
			break;
		case LEVEL_HOSTED_FLYING:
			o_ = RenderMode.MAP_LEVEL_HOSTED_FLYING;
			break;
		case LEVEL_ATTACH:
			o_ = RenderMode.MAP_LEVEL_ATTACH;
			break;
		case LEVEL_RAISED:
			o_ = RenderMode.MAP_LEVEL_RAISED;
			break;
		case LEVEL_RAISED_HOSTED:
			o_ = RenderMode.MAP_LEVEL_RAISED_HOSTED;
			break;
		case LEVEL_RAISED_TALLER:
			o_ = RenderMode.MAP_LEVEL_RAISED_TALLER;
			break;
		case LEVEL_LIFTED:
			o_ = RenderMode.MAP_LEVEL_LIFTED;
			break;
		case COVER_WIRING:
			o_ = RenderMode.MAP_COVER_WIRING;
			break;
		case COVER:
			o_ = RenderMode.MAP_COVER;
			break;
		case CABLE_SHADED:
			o_ = RenderMode.MAP_CABLE_SHADED;
			break;
		case CABLE:
			o_ = RenderMode.MAP_CABLE;
			break;
		case SHADE:
			o_ = RenderMode.MAP_SHADE;
			break;
		case ABOVE:
			o_ = RenderMode.MAP_ABOVE;
			break;
		case UPPER_SELECT:
			o_ = RenderMode.MAP_UPPER_SELECT;
			break;
		case UPPER:
			o_ = RenderMode.MAP_UPPER;
			break;
		case UPPER_HIGHER:
			o_ = RenderMode.MAP_UPPER_HIGHER;
			break;
		case UPPER_LIFTED:
			o_ = RenderMode.MAP_UPPER_LIFTED;
			break;
		case UPPER_EFFECT:
			o_ = RenderMode.MAP_UPPER_EFFECT;
			break;
		case UPPER_LAMINA:
			o_ = RenderMode.MAP_UPPER_LAMINA;
			break;
		default:
			throw new ArenaException("Level not implemented: " + level_, 0);
		}

		return o_;
	}

	/**
	 * Caches values() once, since each call to values() builds a new array; fromCode scans this
	 * cached copy.
	 */
	public static final RenderMode[] allValues = RenderMode.values();
	public final String code;

	public final String label;

	@Override
	public final String toString() {
		AppLocale locale_ = AppLocale.getCurrent();

		return ActiveBundle.instance.translate(label, locale_);
	}
}
