package app.codec7;

import app.codec6.TypeCodec;
import app.inventory.BalanceKey;

/**
 * One product amount within a sponsorship group. Negative amounts are rejected by
 * GameConfig.validate.
 */
public final class Sponsorship {
  
  public static final TypeCodec FACTORY = new TypeCodec( 22 );
  
  public final BalanceKey product;
  public final long amount;
  
  public Sponsorship( BalanceKey product, long amount ) {
    this.product = product;
    this.amount = amount;
  }
  
}
