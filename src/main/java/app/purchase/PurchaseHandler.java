package app.purchase;

/**
 * A PurchaseController subtype that adds no methods.
 */
public interface PurchaseHandler extends PurchaseController {
}
