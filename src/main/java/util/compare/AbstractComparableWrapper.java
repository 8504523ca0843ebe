package util.compare;

import app.ids.Value;
import app.record.RecordKey;

/**
 * <p>
 * abstract wrapper around a {@link Comparable} value.
 * </p>
 */
public abstract class AbstractComparableWrapper extends Value implements RecordKey
{
    /**
     * Passes the value on to Value without any checks.
     */
    public AbstractComparableWrapper(final Comparable value)
    {
        super(value);
    }
}
