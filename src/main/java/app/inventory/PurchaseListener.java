/*
 * Purchase callbacks; PendingPurchaseTask starts them through start2.
 */
package app.inventory;

public interface PurchaseListener {
    void start2();

    void onCancel();

    void onError(Exception e);
}
