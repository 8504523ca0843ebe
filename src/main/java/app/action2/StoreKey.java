package app.action2;

/**
 * The key of a store screen under the name the purchases screen gives it; it is a
 * {@link ScreenType} of the same numbering.
 */
public final class StoreKey extends ScreenType {

    public StoreKey(int kind) {
        super(kind);
    }
}
