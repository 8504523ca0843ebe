package app.payment;

import app.inventory.StoreProduct;

/**
 * Receives the products that a store lists, or the error that listing them failed with.
 */
public interface ProductListCallback {

	void onResult(StoreProduct[] products);

	void onFailure(Exception error);
}
