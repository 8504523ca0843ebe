/*
 * Maps a vertical depth (the z of a Vec3i) onto named drawing levels and carries each level's
 * internal name, translatable label and flag. The static methods of, liftedFromDepth and
 * selectFromDepth each pick a level from the sign of zPos and from Altitude thresholds. The
 * instance method adjustForDepth re-resolves an existing level against a depth and leaves most
 * levels unchanged. toString looks up the label in the active bundle on each call.
 */
package app.game.model;

import app.animation.TypedCodec;
import app.codec.Altitude;
import app.codec.Vec3i;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Drawing levels of an overlay, each with an internal name, a
 * translatable label and a flag. Grouped by sub-level: underground
 * first, then the ground offsets, cable/shade, and air.
 */
public enum LayerLevel {

    /**
     * Declaration order sets each constant's ordinal and so its index and its slot in ALL, so
     * inserting or reordering constants shifts the index of every later constant.
     */
    UNDER_LESSER("UnderLesser", "UnderwaterLess[i18n]: Underwater-", false),
    UNDER_SELECT("UnderSelect", "SelectUnder[i18n]: Select Under", true),
    UNDER("Under", "Underwater[i18n]: Underwater", false),
    UNDER_RAISED("UnderRaised", "UnderwaterPlus[i18n]: Underwater+", false),
    UNDER_LIFTED("UnderLifted", "UnderLifted[i18n]: Under Lifted", true),
    LEVEL_GROUND("LevelGround", "GroundLevel[i18n]: Ground Level", false),
    LEVEL_CREATE("LevelCreate", "BuildLevel[i18n]: Build Level", false),
    LEVEL_WIRING("LevelWiring", "WiringLevel[i18n]: Wiring Level", false),
    LEVEL_MATTER("LevelMatter", "MatterLevel[i18n]: Matter Level", false),
    LEVEL_SQUARE("LevelSquare", "SurfaceLevel[i18n]: Surface Level", false),
    LEVEL_STREET("LevelStreet", "StreetLevel[i18n]: Street Level", false),
    LEVEL_STREET_JOINER("LevelStreetJoiner", "StreetJoinLevel[i18n]: Street-Join Level", false),
    LEVEL_EXTENT("LevelExtent", "ExtentLevel[i18n]: Extent Level", false),
    LEVEL_MARKER("LevelMarker", "MarkerLevel[i18n]: Marker Level", false),
    LEVEL_IMPACT("LevelImpact", "ImpactLevel[i18n]: Impact Level", false),
    LEVEL_LAMINA("LevelLamina", "LaminaLevel[i18n]: Lamina Level", true),
    LEVEL_SELECT("LevelSelect", "SelectLevel[i18n]: Select Level", true),
    LEVEL_BOTTOM("LevelBottom", "GroundFlat[i18n]: Ground/Flat", false),
    LEVEL("Level", "Ground[i18n]: Ground", false),
    LEVEL_FACADE("LevelFacade", "Facade[i18n]: Facade", false),
    LEVEL_HOSTED("LevelHosted", "GroundHosted[i18n]: Ground/Hosted", true),
    LEVEL_HOSTED_FLYING("LevelHostedFlying",
        "HostedForFlying[i18n]: Hosted for Flying", true),
    LEVEL_ATTACH("LevelAttach", "GroundPlus[i18n]: Ground+", false),
    LEVEL_RAISED("LevelRaised", "Raised[i18n]: Raised", false),
    LEVEL_RAISED_HOSTED("LevelRaisedHosted", "RaisedHosted[i18n]: Raised Hosted", true),
    LEVEL_RAISED_TALLER("LevelRaisedTaller", "RaisedTall[i18n]: Raised Tall", false),
    LEVEL_LIFTED("LevelLifted", "Lifted[i18n]: Lifted", true),
    COVER_WIRING("CoverWiring", "Cable[i18n]: Cable", true),
    COVER("Cover", "Cover[i18n]: Cover", false),
    CABLE_SHADED("CableShaded", "CableShade[i18n]: Cable Shade", true),
    CABLE("Cable", "Cable[i18n]: Cable", true),
    SHADE("Shade", "Shadow[i18n]: Shadow", false),
    ABOVE("Above", "AboveGround[i18n]: Above Ground", false),
    UPPER_SELECT("UpperSelect", "SelectUpper[i18n]: Select Upper", true),
    UPPER("Upper", "Air[i18n]: Air", false),
    UPPER_HIGHER("UpperHigher", "AirPlus[i18n]: Air+", false),
    UPPER_LIFTED("UpperLifted", "UpperLifted[i18n]: Upper Lifted", true),
    UPPER_EFFECT("UpperEffect", "AirEffect[i18n]: Air Effect", false),
    UPPER_LAMINA("UpperLamina", "Sky[i18n]: Sky", true);

    /** Stream codec for this enum. */
    public static final TypedCodec codec = new TypedCodec(23);

    /** Value array, computed once. */
    public static final LayerLevel[] ALL = LayerLevel.values();

    /** Ordinal of the constant. */
    public final int index;
    /** Internal name of this level. */
    public final String internalName;
    /** Translation key with default text, resolved by {@link #toString()}. */
    public final String label;
    /** Set on the select, lifted, hosted, cable and lamina levels. */
    public final boolean selectable;

    /**
     * The constructor copies ordinal() into index, so index always equals the constant's position
     * in ALL.
     */
    LayerLevel(final String internalName, final String label, final boolean selectable) {
        this.index = ordinal();
        this.internalName = internalName;
        this.label = label;
        this.selectable = selectable;
    }

    /** The plain level for a depth: ground, under, above ground or upper. */
    public static LayerLevel of(final Vec3i depth) {
        // Zero is checked first, then negatives, then the Altitude.AIR.height threshold. For
        // example, zPos -3 gives UNDER, and any zPos at or above AIR height gives UPPER.
        if ((depth.zPos == 0)) {
            return LayerLevel.LEVEL;
        }

        if ((depth.zPos < 0)) {
            return LayerLevel.UNDER;
        }

        if (depth.zPos < Altitude.AIR.height) {
            return LayerLevel.ABOVE;
        }

        return LayerLevel.UPPER;
    }

    /** The lifted level for a depth. */
    public static LayerLevel liftedFromDepth(final Vec3i depth) {
        // Unlike of, there is no air threshold here, so every positive zPos, low or high, gives
        // UPPER_LIFTED.
        if ((depth.zPos == 0)) {
            return LayerLevel.LEVEL_LIFTED;
        }

        if ((depth.zPos < 0)) {
            return LayerLevel.UNDER_LIFTED;
        }

        return LayerLevel.UPPER_LIFTED;
    }

    /** The selection level for a depth. */
    public static LayerLevel selectFromDepth(final Vec3i depth) {
        if ((depth.zPos == 0)) {
            return LayerLevel.LEVEL_SELECT;
        }

        if ((depth.zPos < 0)) {
            return LayerLevel.UNDER_SELECT;
        }

        // Positive depths below air height split on Altitude.ABOVE_MIN. From ABOVE_MIN upward the
        // result is the plain ABOVE level, not a select level, and below it the result is
        // LEVEL_LIFTED.
        if (depth.zPos < Altitude.AIR.height) {
            if (depth.zPos >= Altitude.ABOVE_MIN) {
                return LayerLevel.ABOVE;
            }

            return LayerLevel.LEVEL_LIFTED;
        }

        return LayerLevel.UPPER_SELECT;
    }

    /** Re-resolves this level against a depth; only the plain, raised and
     *  shade levels shift, every other level returns itself. */
    public final LayerLevel adjustForDepth(final Vec3i depth) {
        // A null depth returns the receiver before the switch, so callers may pass a missing
        // position.
        if ((depth == null)) {
            return this;
        }

        switch (this) {
            // The raised level keeps itself only at zPos 0. Positive depths reuse the air
            // threshold and negatives become UNDER_RAISED.
            case LEVEL_RAISED: {
                if ((depth.zPos == 0)) {
                    return LayerLevel.LEVEL_RAISED;
                }
                if ((depth.zPos > 0)) {
                    return (depth.zPos >= Altitude.AIR.height) ? LayerLevel.UPPER_HIGHER
                            : LayerLevel.ABOVE;
                }
                return LayerLevel.UNDER_RAISED;
            }

            // Shade keeps itself only from ABOVE_MIN upward. Every lower depth, including zero and
            // negatives, turns into LEVEL_RAISED.
            case SHADE: {
                if (depth.zPos < Altitude.ABOVE_MIN) {
                    return LayerLevel.LEVEL_RAISED;
                }
                return LayerLevel.SHADE;
            }

            // All four plain levels share one mapping that looks only at zPos, so the starting
            // constant makes no difference. UPPER at zPos 0 returns LEVEL, just as UNDER does.
            case UNDER:
            case LEVEL:
            case ABOVE:
            case UPPER: {
                if ((depth.zPos == 0)) {
                    return LayerLevel.LEVEL;
                }
                if ((depth.zPos > 0)) {
                    // Exactly AIR height maps to UPPER, and anything higher falls through to
                    // UPPER_HIGHER.
                    if ((depth.zPos == Altitude.AIR.height)) {
                        return LayerLevel.UPPER;
                    }

                    if ((depth.zPos < Altitude.AIR.height)) {
                        if ((depth.zPos >= Altitude.ABOVE_MIN)) {
                            return LayerLevel.ABOVE;
                        }

                        return LayerLevel.LEVEL_LIFTED;
                    }

                    return LayerLevel.UPPER_HIGHER;
                }
                // Negative depths are compared with Altitude.SUB.height. Equal gives UNDER, deeper
                // gives UNDER_LESSER, and a depth between that height and zero gives UNDER_RAISED.
                if ((depth.zPos == Altitude.SUB.height)) {
                    return LayerLevel.UNDER;
                }
                if ((depth.zPos < Altitude.SUB.height)) {
                    return LayerLevel.UNDER_LESSER;
                }
                return LayerLevel.UNDER_RAISED;
            }

            // The select, lifted, hosted, street, cable and other levels ignore depth.
            default:
                return this;
        }
    }

    /** Localized, human-readable name, resolved through the active locale. */
    @Override
    public final String toString() {
        // The locale is fetched on every call, so the text follows locale changes. The whole label
        // string, default text included, is passed as the lookup key.
        final AppLocale loc = AppLocale.getCurrent();
        return ActiveBundle.current.translate(
                label, loc);
    }
}
