/*
 * Parses stand points and checks their ranges. A stand point is an offset in Vec3i's X:Y[:Z] form,
 * optionally followed by @ and either a direction in degrees or UP. parseAll splits a list on
 * commas or newlines and passes each item to parse. validate gathers range problems into a message
 * path instead of throwing.
 */
package app.codec;

import app.error.FatalError;
import app.model5.Model;
import app.model5.Piece;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import text.markup.StringUtils;

/**
 * Stand point: an offset with an optional direction or pitch.
 * 
 * @see Vec3i
 */
public final class StandPoint {

    public final static TypedValueSerializer EMPTY_FACTORY = new TypedValueSerializer(0);

    /**
     * Each axis may reach four tiles either way from the origin, in Vec3i fixed point.
     */
    public static final int minOffset = -4 * Vec3i.scale;
    public static final int maxOffset = 4 * Vec3i.scale;

    /**
     * Every axis starts at Integer.MIN_VALUE, which Vec3i.isValid treats as unset, until parse
     * assigns the offset.
     */
    public final Vec3i off = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Direction, or -1 if not given.
     */
    public int dirDeg;
    /**
     * Pitch, 90 for UP, or -99 if not given.
     */
    public int pitchDeg;

    public static StandPoint[] parseAll(final String value) throws FatalError {
        if (DefinitionParser.isBlankValue(value)) {
            return new StandPoint[0];
        }
        // Newlines become commas so that multi-line and comma lists split the same way. Error
        // messages quote this converted text.
        String dat = StringUtils.replaceAll(value, "\n", ",");
        try {
            String[] data = StringUtils.splitLiteral(dat, ",");
            StandPoint[] array = new StandPoint[data.length];
            for (int i = 0; i < data.length; i++) {
                array[i] = StandPoint.parse(data[i].trim());
            }
            return array;
        } catch (Exception e) {
            throw new FatalError(e, "ErrorParsingXETC[i18n]: Error parsing \"{0}\".", dat);
        }
    }

    public static StandPoint parse(final String value) throws FatalError {
        // A dot or n/a yields null instead of a point, so the array from parseAll can hold null
        // entries.
        if (value == null || value.trim().equals(".") || value.trim().equals("n/a")) {
            return null;
        }
        String val = value.trim().trim();
        // For example, "1:0.5@90" gives offset 1:0.5, direction 90 and pitch -99, while "0:0:1@UP"
        // gives pitch 90 and direction -1. Any text after a second @ is ignored.
        String[] dat = StringUtils.splitLiteral(val, "@");
        Vec3i offset = Vec3i.parse(dat[0].trim());
        int direction = -1;
        int elevation = -99;
        if (dat.length >= 2) {
            String dirVal = dat[1].trim();
            if ("UP".equals(dirVal)) {
                elevation = 90;
            } else {
                // Any word other than UP makes parseInt throw.
                direction = Integer.parseInt(dirVal);
            }
        }
        StandPoint sp = new StandPoint();
        sp.off.assign(offset);
        sp.dirDeg = direction;
        sp.pitchDeg = elevation;
        return sp;
    }

    /** @return stand direction plus the piece's heading. */
    public final int absoluteDir(final Piece parent) {
        // The sum is not wrapped, so a direction of 350 on a heading of 20 gives 370.
        return this.dirDeg + parent.placed.angle;
    }

    public final VectorPath validate(final Model owner, final String label) {
        VectorPath messages = new VectorPath('\0', 2);
        if (this.off == null) {
            messages.addFormatted(owner + "/" + label + ": 'off' not defined, i.e. null.", null);
        } else if (this.off.xPos < minOffset || this.off.xPos > maxOffset
                || this.off.yPos < minOffset || this.off.yPos > maxOffset
                || this.off.zPos < minOffset || this.off.zPos > maxOffset) {
            messages.addFormatted(owner + "/" + label
                    + ": '*Stand'.'off' needs to be between " + minOffset + " and "
                    + maxOffset + ".", null);
        }
        // The only value accepted outside 0 to 359 is -1, which marks a missing direction.
        if (this.dirDeg < 0 || this.dirDeg > 359) {
            if (this.dirDeg != -1) {
                messages.addFormatted(owner + "/" + label
                        + ": '*Stand'.'dir' needs to be -1 or between 0 and 359.", null);
            }
        }
        if (this.pitchDeg < -90 || this.pitchDeg > 90) {
            // The only value accepted outside -90 to 90 is -99, which marks a missing pitch. UP
            // gives 90.
            if (this.pitchDeg != -99) {
                messages.addFormatted(owner + "/" + label
                        + ": '*Stand'.'dir' needs to be -99 or between -90 and 90.", null);
            }
        }
        return messages;
    }
}
