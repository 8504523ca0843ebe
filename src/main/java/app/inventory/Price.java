package app.inventory;

import app.format.Ratio;

/**
 * The price of a product in another currency, such as coins: a rate of that currency's units per
 * unit of the product, so that an amount costs rate.numerator * amount / rate.denominator.
 */
public final class Price {
	public final Ratio rate;

	public Price(Ratio rate) {
		this.rate = rate;
	}
}
