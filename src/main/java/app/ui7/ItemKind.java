package app.ui7;

import app.film.PictBase;
import app.film.PictImage;
import java.util.Base64;

/**
 * The kinds of payment card that the payment dialog offers, in menu order; the codec writes the
 * code, toString gives the label that the menu shows, and the payment menu lists each kind under
 * its translated label key with its icon.
 */
public enum ItemKind {
    VISA("visa", "Visa", "Visa[i18n]: Visa",
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAUCAIAAABj86gYAAAAIElEQVR42mOQki+kKWIYtWDUglELRi0YtWDUglELiEEA5lupEFAuNIEAAAAASUVORK5CYII="),
    MASTERCARD("mastercard", "MasterCard", "MasterCard[i18n]: MasterCard",
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAUCAIAAABj86gYAAAAIElEQVR42mN4zSBNU8QwasGoBaMWjFowasGoBaMWEIMAdyCPH1HnQwMAAAAASUVORK5CYII="),
    AMERICAN_EXPRESS("amex", "American Express", "AmericanExpress[i18n]: American Express",
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAUCAIAAABj86gYAAAAIElEQVR42mPQK99DU8QwasGoBaMWjFowasGoBaMWEIMAQXVyrkbQsiYAAAAASUVORK5CYII="),
    DISCOVER("discover", "Discover", "Discover[i18n]: Discover",
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAUCAIAAABj86gYAAAAIElEQVR42mP4n8BAU8QwasGoBaMWjFowasGoBaMWEIMALxRtriznmlMAAAAASUVORK5CYII=");

    public static final ObjectCodec FACTORY = new ObjectCodec(27);
    public static final ItemKind[] VALUES = values();

    /** Key that the codec writes and reads. */
    public final String code;
    /** Name of the card kind as shown to the user. */
    public final String id;
    /** Translation key of the name, with the name as its default text. */
    public final String labelKey;
    /**
     * The icon as PNG bytes in Base64: a plain placeholder, a 32 by 20 card of one solid colour
     * that tells the kinds apart.
     */
    private final String iconData;
    /** The icon once decoded; null until icon is first called. */
    private PictImage icon;

    ItemKind(final String code, final String id, final String labelKey, final String iconData) {
        this.code = code;
        this.id = id;
        this.labelKey = labelKey;
        this.iconData = iconData;
    }

    /** The icon that the payment menu shows beside the kind, decoded on first use and kept. */
    public PictImage icon() {
        if (icon == null) {
            icon = PictBase.fromBytes(Base64.getDecoder().decode(iconData));
        }
        return icon;
    }

    @Override
    public String toString() {
        return id;
    }
}
