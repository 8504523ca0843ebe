package app.inventory;

import app.collect.OrderedStore;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.Value;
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

    public boolean autoRenew;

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
