/*
 * Comparable wrapper whose before and after tests delegate to Suid.isAfter. Those tests cast the
 * wrapped value to Suid, so they throw ClassCastException if it holds anything else.
 */
package app.ids;

import app.pixel.ObjectSerializer;
import util.compare.AbstractComparableWrapper;

public final class SuidValue
extends AbstractComparableWrapper {
    public static final ObjectSerializer KEY = new ObjectSerializer(22);
    /** The same codec under the names that callers read it by. */
    public static final ObjectSerializer CODEC = KEY, ADAPTER = KEY, serializer = KEY;

    /**
     * Null/Blank Value
     */
    public static final SuidValue NIL = new SuidValue(Suid.fromParts(0L, 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE));

    // Constructors

    public SuidValue(Comparable comparable) {
        super(comparable);
    }

    public final boolean isAfter(SuidValue id) {
        // A null argument counts as earlier, so any value is after null.
        return (id == null) ? true : ((Suid) value).isAfter((Suid) id.value);
    }

    public final boolean isBefore(SuidValue id) {
        // Before means neither after nor equal; a null argument makes isAfter true, so
        // isBefore(null) is false.
        return !(isAfter(id) || (equals(id)));
    }


} // class SuidValue
