/*
 * Equality and hashing follow the wrapped value, and getValue exposes it through ValueHolder.
 */
package app.ids;

/**
 * Base class wrapping a nullable comparable value; nulls order last.
 */
public abstract class Value implements ValueHolder, Comparable<Object> {

    /**
     * The field is public and mutable, so changing it after a Value is placed in a hashed or
     * sorted collection changes its hash and order.
     */
    public Comparable value;

    public Value(Comparable value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        if (obj != null) {
            if (obj instanceof Value) {
                Value item = (Value) obj;

                if (this.value == null) {
                    // Two null values are equal; a null value sorts after a non-null one.
                    return (item.value == null) ? 0 : 1;

                } else if (item.value == null) {
                    return -1;

                } else {
                    // Delegates to the wrapped value's compareTo, which may throw
                    // ClassCastException when the two wrapped types differ.
                    return this.value.compareTo(item.value);
                }

            } else {
                // Any non-Value object counts as larger than this one.
                return -1;
            }

        } else {
            return -1;
        }

    }

    /* override */ public final boolean equals(Object obj) {
        if (obj instanceof Value) {
            Value item = (Value) obj;

            if (this.value == null) {
                // Two null values are equal, and a null value never equals a non-null one.
                return (item.value == null);
            } else {
                return this.value.equals(item.value);
            }

        } else {
            return false;
        }
    }

    /* override */ public final int hashCode() {
        // A null value hashes as 0, matching equals, which treats two nulls as equal.
        return (value == null) ? 0 : value.hashCode();
    }

    /* override */ public final String toString() {
        // A null value prints as "<null>" rather than throwing.
        return (value == null) ? "<null>" : value.toString();
    }

    @Override
    public final Object getValue() {
        return value;
    }

} // class Value
