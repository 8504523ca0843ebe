/*
 * Base for pixel filters that each carry a one-byte type code and a text spec, which toString also
 * returns. parse picks the concrete filter from the spec's prefix and passes the text between the
 * parentheses to that filter's own parser. The shared NONE instance is returned for any spec that
 * starts with filter-none.
 */
package app.color;

import app.error2.ArenaException;
import app.codec2.TypedCodec;
import app.error.ConfigError;

public abstract class Filter extends ColorUtils {
    public static final TypedCodec CACHE = new TypedCodec(8);
    public static final NoFilter NONE = new NoFilter();

    public Filter() {
    }

    public abstract byte type();

    public abstract String spec();

    @Override
    public final String toString() {
        return this.spec();
    }

    /**
     * Prefixes are tested in order with startsWith; e.g. "sepia(50%)" gives argument "50%", then
     * "50", then amount 0.5 with hue preservation on. A spec with no known prefix throws
     * ArenaException.
     */
    public static Filter parse(String spec) throws ConfigError {
        Filter f;
        if (spec.startsWith("filter-none")) {
            return NONE;
        } else if (spec.startsWith("filter-argb")) {
            f = new ArgbFilter(NamedColor.parseColor(argsOf(spec)));
        } else if (spec.startsWith("filter-hsba")) {
            f = new HsbaFilter(HsbaAdjust.parse(argsOf(spec)));
        } else if (spec.startsWith("sepia")) {
            String text = argsOf(spec);
            if (text.endsWith("%")) {
                text = text.substring(0, text.indexOf("%")).trim();
            }

            f = new SepiaFilter(Float.parseFloat(text) / 100f, true);
        } else {
            throw new ArenaException("Invalid filter string: \"" + spec + "\".", 0);
        }

        return f;
    }

    /**
     * Returns the trimmed text between the first '(' and the first ')'; "filter-hsba(0.1::)" gives
     * "0.1::". With no ')' the index is -1 and substring throws.
     */
    public static String argsOf(String spec) {
        int idx0 = spec.indexOf(40);
        int idx1 = spec.indexOf(41);
        return spec.substring(idx0 + 1, idx1).trim();
    }
}
