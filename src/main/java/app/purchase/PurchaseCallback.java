package app.purchase;

import app.error.ConfigError;

/**
 * Receives events, failures, errors, cancellation and install completion from purchase
 * controllers.
 */
public interface PurchaseCallback {
  void onEvent(Event event);
  void onFailure(Exception ex);
  void onError(Exception ex);
  void onCancel();
  void handleEvents(Event... events) throws ConfigError;
  void handleInstall();
}
