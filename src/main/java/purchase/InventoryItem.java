package purchase;

/**
 * One payment choice that the payment screen lists in its item menu: a card token, or an icon
 * resource that carries the token of a market.
 */
public interface InventoryItem {
}
