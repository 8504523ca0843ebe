package tags;

import app.codec4.TypeCodec;
import app.collect.ObjectList;

/**
 * Named tag holding a list of values.
 */
public final class Tag {
    public static final TypeCodec CODEC = new TypeCodec(8);
    public String label;
    public ObjectList<Subscription> peer;

    /** True while the tag has a label, that is until its holder clears it. */
    public final boolean isAlive() {
        return label != null;
    }
}
