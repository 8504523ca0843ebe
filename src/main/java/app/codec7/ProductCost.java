/*
 * Pairs a product with its cost, as found by SponsorSettings.getProductCost.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.inventory.BalanceKey;

public final class ProductCost {
  
  public static final TypeCodec FACTORY = new TypeCodec( 21 );
  
  public BalanceKey product;
  public long amount;
}
