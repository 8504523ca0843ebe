package app.avatar;

import app.draw.Drawable;
import app.ids.SlotFactory;
import app.ids.Value;

/**
 * An avatar maker of the shop: a set of avatar parts for one breed and style, with its title,
 * picture, the counts of primary and secondary parts that it holds and its price in coins. It is
 * an entry of the makers list, identified (and ordered) by its id; a maker that is not available
 * is not listed, and one with no price is free.
 */
public final class AvatarMaker extends Value implements SlotFactory {

    public final Value id;
    public final BreedStyleKey styleKey;
    public String title;
    public Drawable picture;
    public int primaryCount;
    public int secondaryCount;
    public long price;
    public boolean available;
    /** Whether the user has seen this maker in the list already. */
    public boolean viewed;

    public AvatarMaker(Value id, BreedStyleKey styleKey) {
        super(id);
        this.id = id;
        this.styleKey = styleKey;
    }

    public final BreedStyleKey getStyleKey() {
        return this.styleKey;
    }

    /**
     * A maker without a price is free: it is never offered for sale.
     */
    public final boolean isFree() {
        return this.price <= 0L;
    }

    @Override
    public final Value id() {
        return this.id;
    }
}
