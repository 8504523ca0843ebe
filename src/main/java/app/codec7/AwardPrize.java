/*
 * One prize in an award group: a product and a size, which GameConfig.validate requires to be zero
 * or more.
 */
package app.codec7;

import app.achievements.WorthKey;
import app.codec6.TypeCodec;

public final class AwardPrize {
  
  public static final TypeCodec FACTORY = new TypeCodec( 27 );
  
  public final WorthKey product;
  public final long size;
  
  public AwardPrize( WorthKey product, long size ) {
    this.product = product;
    this.size = size;
  }
}
