package provider;

import app.provider.ObjectSupplier;

/** The provider interface. */
public interface Provider extends ObjectSupplier {

}
