package app.action2;

/**
 * The key of a redeem, promo or balance screen under the name those screens give it; it is a
 * {@link ScreenType} of the same numbering.
 */
public final class OwnerInfo extends ScreenType {

    public OwnerInfo(int kind) {
        super(kind);
    }
}
