package app.inventory;

import app.collect.OrderedStore;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.Value;
import app.payment.SkuTable;
import app.pixel.Canvas;
import wallet.Currency;
import app.purchase.BonusPolicy;
import app.purchase.Entitlement;
import app.purchase.PriceTier;
import app.time.DateTime;

/**
 * Identity, equality, hashing and id all come from the default value of the entitlement.
 */
public final class Product implements SlotFactory, PictHolder {
    public static final TypedSerializer typeInfo = new TypedSerializer(1);

    public final Entitlement productInfo;

    public BonusPolicy priceInfo;

    public PriceTier price;

    public DateTime nextRenewal;

    public DateTime expiry;

    public PictBase listener;

    /**
     * Price tiers in ascending order of amounts in cents; an index into this array picks a tier,
     * so reordering or inserting entries shifts every stored index.
     */
    public static final PriceTier[] priceTiers = {
            new PriceTier(Currency.USD, 0),
            new PriceTier(Currency.USD, 99),
            new PriceTier(Currency.USD, 199),
            new PriceTier(Currency.USD, 299),
            new PriceTier(Currency.USD, 399),
            new PriceTier(Currency.USD, 499),
            new PriceTier(Currency.USD, 599),
            new PriceTier(Currency.USD, 699),
            new PriceTier(Currency.USD, 799),
            new PriceTier(Currency.USD, 899),
            new PriceTier(Currency.USD, 999),
            new PriceTier(Currency.USD, 1499),
            new PriceTier(Currency.USD, 1979),
            new PriceTier(Currency.USD, 1999),
            new PriceTier(Currency.USD, 2499),
            new PriceTier(Currency.USD, 2999),
            new PriceTier(Currency.USD, 3999),
            new PriceTier(Currency.USD, 4999),
            new PriceTier(Currency.USD, 5999),
            new PriceTier(Currency.USD, 6999),
            new PriceTier(Currency.USD, 7999),
            new PriceTier(Currency.USD, 8999),
            new PriceTier(Currency.USD, 9999),
            new PriceTier(Currency.USD, 12499),
            new PriceTier(Currency.USD, 19999),
            new PriceTier(Currency.USD, 24999)
    };

    public long ownerState;

    public int rank;

    public BalanceKey key;

    public String category;

    public String storeId;

    public String title;

    public String subtitle;

    public String sku;

    public OrderedStore offer;

    /** The image shown with the product in the store. */
    public Canvas icon;

    /** Units that one purchase gives; 0 for a product that is not counted. */
    public int quantity;

    public String details;

    /** The group of products that the store shows this one in; null for none. */
    public String groupId;

    /** The promotion that the product is offered under; null for none. */
    public String promotion;

    /** The entitlement that a purchase grants. */
    public Entitlement entitlement;

    /** How long the entitlement lasts, in milliseconds (a membership's period). */
    public long duration;

    /**
     * Whether the product is offered (live, as the store's editor sets it): the store lists and
     * sells only enabled products.
     */
    public boolean enabled;

    /** When the product was first created, and when it was last changed. */
    public DateTime created;

    public DateTime updated;

    /** Notes of the store's staff, and the text of the product on the buyer's bill. */
    public String note;

    public String billing;

    /** The product's id in each market's store. */
    public final SkuTable skus = new SkuTable();

    public Product(Entitlement productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public final PictBase getPict() {
        return listener;
    }

    @Override
    public final void setPict(PictBase listener) {
        this.listener = listener;
    }

    @Override
    public final String toString() {
        return productInfo.defaultValue;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality delegates to the entitlement while hashCode uses its default value, so equal
        // entitlements must share that value.
        return obj instanceof Product && productInfo.equals(((Product) obj).productInfo);
    }

    @Override
    public final int hashCode() {
        return productInfo.defaultValue.hashCode();
    }

    @Override
    public final Value id() {
        return new OrderKey(productInfo.defaultValue);
    }
}
