/*
 * Bundles the sponsorships added under one id; getSponsorship casts the list entry at an index to
 * Sponsorship.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.collect.ObjectList;

public final class GameSponsorship {
  
  public static final TypeCodec FACTORY = new TypeCodec( 23 );
  
  public long id;
  public ObjectList sponsorships;

  public final Sponsorship getSponsorship( int index ) {
    return ( Sponsorship )sponsorships.get( index );
  }
}
