package app.account;

/**
 * The codec of one account value type under the name the value types give it; it is a
 * {@link ValueSerializer} of the same kind.
 */
public final class Border extends ValueSerializer {

    public Border(final int kind) {
        super(kind);
    }
}
