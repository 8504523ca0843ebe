/*
 * Identifies a product by its market and name, compared as a pair through the wrapped
 * ComparablePair.
 */
package app.inventory;

import util.compare.AbstractComparableWrapper;
import app.ids.ComparablePair;
import app.system.Market;

public final class ProductId extends AbstractComparableWrapper {

  public static final TypedSerializer CODEC = new TypedSerializer(8);

  public ProductId(Market market, String name) {
    super(new ComparablePair(market, name));
  }
}
