package util.compare;

import app.ids.SlotFactory;
import app.ids.Value;
import app.record.RecordKey;

/**
 * <p>
 * abstract wrapper around a {@link Comparable} value.
 * </p>
 */
public abstract class AbstractComparableWrapper extends Value implements RecordKey, SlotFactory
{
    /**
     * Passes the value on to Value without any checks.
     */
    public AbstractComparableWrapper(final Comparable value)
    {
        super(value);
    }

    /**
     * A key held in an EntryStore of keys stands for itself, so lookups by id find it.
     */
    @Override
    public Value id()
    {
        return this;
    }
}
