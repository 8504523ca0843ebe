/*
 * Holds the list of color tones and checks it against a scenario. validate gathers messages into
 * one VectorPath in three passes: it checks each tone for an opaque color and a non-null name,
 * reports every pair of equal colors, and reports each cast tint that no tone carries.
 */
package app.palette;

import galvorio.VectorPath;

import app.codec2.TypedCodec;

import app.color.ColorUtils;

import app.crash.GameState;

import actor.ActorDef;

import game.Scenario;

// Game palette
public final class ColorPalette {

    // Color objects
    public ColorTone[] tones;

    public static final TypedCodec sentinel = new TypedCodec(16);

    public static ColorPalette of(ColorTone[] list) {
        ColorPalette obj = new ColorPalette();
        obj.tones = list;
        return obj;
    }

    /**
     * Checks contents of a profile for errors and warnings
     *
     * @param scenario matchup
     * @return collected errors
     */
    public VectorPath validate(Scenario scenario) {
        VectorPath path = new VectorPath((char) 0, 2);
        // Check for integrity issues
        for (int i = 0; i < this.tones.length; i++) {
            // A null tone throws on pi.color; the catch turns that into a message with its index,
            // and the remaining tones are still checked.
            try {
                ColorTone pi = this.tones[i];
                VectorPath p = new VectorPath((char) 0, 2);
                // The top byte must be 0xFF, so 0xFF336699 passes and 0x80336699 is reported.
                if ((pi.color & 0xFF00_0000) != 0xFF00_0000) {
                    p.addFormatted("Tone \"{0}\": 'tint' cannot be transparent.", pi);
                }
                if (pi.name == null) {
                    p.addFormatted("Tone \"{0}\": 'name' cannot be null.", pi);
                }
                path.addPath(p);
            } catch (Exception exp) {
                path.addFormatted("Error for color with index " + i + ": " + GameState.describe(exp),
                        null);
            }
        }
        // Check for duplicates
        for (int i = 0; i < tones.length; i++) {
            // Each pair i < j is compared once, so three tones with the same color produce three
            // messages.
            for (int j = i + 1; j < tones.length; j++) {
                // This loop has no try; null tones are skipped here, as the first loop reports them.
                if (tones[i] != null && tones[j] != null && tones[i].color == tones[j].color) {
                    path.addFormatted("Color " + ColorUtils.toHexString(tones[i].color, true, true) +
                                    " is listed more than once.",
                            null);
                }
            }
        }
        // Check that every faction color is listed
        for (int i = 0; i < scenario.getCastCount(); i++) {
            ActorDef ot = (ActorDef) scenario.casts.get(i);
            int tint = ot.tint;
            ColorTone pi = null;
            // A linear search for the first tone whose color equals the tint; null tones are
            // skipped.
            for (int j = 0, max = this.tones.length; j < max; ++j) {
                ColorTone p = tones[j];
                if (p != null && tint == p.color) {
                    pi = p;
                    break;
                }
            }
            if (pi == null) {
                path.addFormatted("Faction color " + ColorUtils.toHexString(ot.tint, true, true) +
                                " not in our color list.",
                        null);
            }
        }
        return path;
    }
}
