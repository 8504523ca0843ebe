package app.layoutnodes;

import app.collect.ObjectList;
import app.rules.RuleText;

/**
 * One block of a mission's text layout: its text, its tooltip, the options a player can pick and
 * an optional caption shown above it.
 */
public class TextBlock {
    public String text;
    public String tooltip;
    /** Options of the block; null when it has none. */
    public Options options;
    /** Caption of the block; null when it has none. */
    public RuleText caption;

    /**
     * The options of a block, in the order they are shown.
     */
    public static final class Options {
        public final ObjectList<Option> items = new ObjectList<Option>();

        public Option get(int index) {
            return items.get(index);
        }
    }

    /**
     * One option of a block; text is what the option reads.
     */
    public static final class Option {
        public String text;
    }
}
