package util.compare;

import app.ids.Value;

/**
 * A wrapper around a {@link Comparable} value.
 */
public class ComparableWrapper extends Value
{
    /**
     * Passes the value on to Value without any checks.
     */
    public ComparableWrapper(final Comparable value)
    {
        super(value);
    }
}
