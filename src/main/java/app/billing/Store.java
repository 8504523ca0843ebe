package app.billing;

import app.inventory.Product;

/**
 * A shop that hands a product over once the platform's billing has confirmed its payment with a
 * purchase token.
 */
public interface Store {

	/** Completes the purchase of the product that the token pays for. */
	void purchase(Product product, String token);
}
