/*
 * Holds a game's sponsoring and betting setup: product costs, betting groups, and play and game
 * sponsorships grouped by id. addSponsorship fills the play sponsorships one product at a time.
 * getProductCost serves price lookups such as those in GameConfig.validate, and the two has
 * methods tell which parts are present. Every lookup walks its list from the front.
 */
package app.codec7;

import app.error2.ArenaException;
import app.codec6.TypeCodec;
import app.collect.ObjectList;
import app.inventory.BalanceKey;

public final class SponsorSettings {
  
  public static final TypeCodec FACTORY = new TypeCodec( 20 );

  /**
   * Sixteen ascending values, from 3 up to 100000.
   */
  public static final int[] LEVELS
      = { 3, 5, 10, 20, 25, 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000 };

  public ObjectList productCosts;
  public ObjectList bettingProducts;
  public ObjectList playSponsorships;
  public ObjectList gameSponsorships;
  public boolean enabled;
  /** The stake that each player bets in a betting game; amount 0 for a game without betting. */
  public Sponsorship sponsorship = new Sponsorship( null, 0 );

  /**
   * Starts with empty lists and sponsoring off; the sponsorship field keeps its default with no
   * product and a zero amount.
   */
  public static SponsorSettings create() {
    SponsorSettings result = new SponsorSettings();
    result.productCosts = new ObjectList( 2, true );
    result.bettingProducts = new ObjectList( 4, true );
    result.playSponsorships = new ObjectList( 16, true );
    result.gameSponsorships = new ObjectList( 16, true );
    result.enabled = false;
    return result;
  }

  public final void addSponsorship( long id, BalanceKey product, long amount ) {
    // Only zero is refused here; negative amounts are accepted and left for GameConfig.validate to
    // reject.
    if( amount == 0 ) {
      throw new ArenaException( "Amount cannot be 0.", 0 );
    }
    // For an existing id, the product is appended unless that id already holds an equal product,
    // in which case it throws. Different ids may carry the same product.
    for( int i = 0; i < playSponsorships.size; i++ ) {
      if( id == ( ( GameSponsorship )playSponsorships.get( i ) ).id ) {
        for( int j = 0; j < ( ( GameSponsorship )playSponsorships.get( i ) ).sponsorships.size; j++ ) {
          if( ( ( Sponsorship )( ( GameSponsorship )playSponsorships.get( i ) ).sponsorships.get( j ) ).product.equals( product ) ) {
            throw new ArenaException( "Product already added: " + product, 0 );
          }
        }
        ( ( GameSponsorship )playSponsorships.get( i ) ).sponsorships.add( new Sponsorship( product, amount ) );
        return;
      }
    }
    // No group has this id yet, so a new group is started with this single entry and appended to
    // the play list. Game sponsorships are never touched.
    GameSponsorship sponsorshipWrapper = new GameSponsorship();
    sponsorshipWrapper.id = id;
    sponsorshipWrapper.sponsorships = new ObjectList( 2, true );
    sponsorshipWrapper.sponsorships.add( new Sponsorship( product, amount ) );
    playSponsorships.add( sponsorshipWrapper );
  }
  
  /**
   * The first matching entry wins, and a product with no entry yields 0, the same as a zero cost.
   */
  public final long getProductCost( BalanceKey product ) {
    long result = 0;
    for( int i = 0; i < productCosts.size; i++ ) {
      if( ( ( ProductCost )productCosts.get( i ) ).product.equals( product ) ) {
        return ( ( ProductCost )productCosts.get( i ) ).amount;
      }
    }
    return result;
  }

  public final GameSponsorship getPlaySponsorship( int index ) {
    return ( GameSponsorship )playSponsorships.get( index );
  }

  public final boolean hasSponsorships() {
    return playSponsorships.size > 0 || gameSponsorships.size > 0;
  }

  public final boolean hasBettingProducts() {
    return bettingProducts.size > 0;
  }
}
