/*
 * Entry of a betting group array in SponsorSettings.bettingProducts; validation prices each
 * group's first product and caps the sum of the group's winnings factors at one.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.format.Ratio;
import app.inventory.BalanceKey;

public final class BetProduct {
  
  public static final TypeCodec FACTORY = new TypeCodec( 24 );
  
  public final long id;
  public final BalanceKey product;
  public final Ratio winningsFactor;
  
  public BetProduct( long id, BalanceKey product, Ratio winningsFactor ) {
    this.id = id;
    this.product = product;
    this.winningsFactor = winningsFactor;
  }
}
