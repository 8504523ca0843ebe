/*
 * Rating levels from unclassified through L7, each with a short label, a colour value for markup
 * tinting and a lower threshold; UNCLASSIFIED has none. Thresholds rise with the ordinal, so a
 * level's range runs from its own threshold up to the next level's, and the last range is
 * open-ended. Rating.level picks a level by these ranges, and describe formats them.
 */
package app.pair;

import app.format.Thousands;
import text.markup.MarkupFormatter;

public enum Level {

    UNCLASSIFIED("−−", -6250336, null),
    LEVEL_0("L0", -6250336, Thousands.ofThousands(0)),
    LEVEL_1("L1", -16728064, Thousands.ofThousands(800)),
    LEVEL_2("L2", -16725609, Thousands.ofThousands(1100)),
    LEVEL_3("L3", -16732433, Thousands.ofThousands(1400)),
    LEVEL_4("L4", -4149248, Thousands.ofThousands(1700)),
    LEVEL_5("L5", -3121152, Thousands.ofThousands(2100)),
    LEVEL_6("L6", -2097152, Thousands.ofThousands(2500)),
    LEVEL_7("L7", -1310580, Thousands.ofThousands(3000));

    private Level(String label, int color, Thousands threshold) {
        this.label = label;
        this.color = color;
        this.threshold = threshold;
    }

    public final String label;
    public final Thousands threshold;
    public final int color;
    /**
     * Cached values(), indexed by ordinal to reach the next level's threshold.
     */
    public static final Level[] VALUES = Level.values();

    @Override
    public final String toString() {
        return describe(false);
    }

    /**
     * Builds "label [own, next)" from the two threshold values, or "label [own, ∞)" for the last
     * level; when bl is true the lower bound is tinted with the level's colour. UNCLASSIFIED gets
     * only its label, so its null threshold is never read. Example: LEVEL_1 gives "L1 [" followed
     * by LEVEL_1's value, ", ", LEVEL_2's value and ")".
     */
    public final String describe(boolean bl) {
        Level level = UNCLASSIFIED;
        String string = label;
        Thousands none = null;
        Level[] levelArray = VALUES;
        Thousands threshold = this.threshold;
        if (bl) {
            if (this != level) {
                int ordinal = ordinal();
                int last = levelArray.length - 0b1;
                int color = this.color;
                if (ordinal == last) {
                    return new StringBuilder().append(string).append(" [").append(MarkupFormatter.tint(color, "" + threshold.value())).append(", \u221e)")
                            .toString();
                }
                return new StringBuilder().append(string).append(" [").append(MarkupFormatter.tint(color, "" + threshold.value())).append(", ")
                        .append((this != level && ordinal() < levelArray.length - 0b1 ? levelArray[ordinal() + 0b1].threshold : none).value()).append(")")
                        .toString();
            }
        } else if (this != level) {
            if (ordinal() == levelArray.length - 0b1) {
                return new StringBuilder().append(string).append(" [").append(threshold.value()).append(", \u221e)").toString();
            }
            return new StringBuilder().append(string).append(" [").append(threshold.value()).append(", ")
                    .append((this != level && ordinal() < levelArray.length - 0b1 ? levelArray[ordinal() + 0b1].threshold : none).value()).append(")")
                    .toString();
        }
        return string;
    }

}
