package app.purchase;

import app.model2.DispatchCallback;
import app.ui12.ActionCallback;

/**
 * A store back end that callbacks register with; it records purchases, restores earlier ones and
 * reports whether it is busy.
 */
public interface PurchaseController {
  boolean isBusy();
  void setListener(DispatchCallback listener);
  void addCallback(PurchaseCallback callback);
  void removeCallback(PurchaseCallback callback);
  void recordPurchase(ActionCallback callback, String sourceValue, String rev);
  void restorePurchases();
}
