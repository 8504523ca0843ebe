package app.system;

import app.admin.CallbackHub;

/**
 * Shared flavor constants for text and HTML, compared by identity.
 */
public interface DataFlavor {
  CallbackHub TEXT_FLAVOR = new CallbackHub(7);
  CallbackHub HTML_FLAVOR = new CallbackHub(8);
}
