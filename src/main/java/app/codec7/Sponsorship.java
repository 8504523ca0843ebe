package app.codec7;

import app.codec6.TypeCodec;
import app.collect.ObjectList;
import app.inventory.BalanceKey;

/**
 * One product amount within a sponsorship group. Negative amounts are rejected by
 * GameConfig.validate.
 */
public final class Sponsorship {
  
  public static final TypeCodec FACTORY = new TypeCodec( 22 );
  
  public final BalanceKey product;
  public final long amount;
  
  /** Whether the game is played on a sponsored map. */
  public boolean sponsoredMap;
  /** The prizes sponsors pay out, one PrizeGroup per place. */
  public final ObjectList prizeGroups = new ObjectList();
  /** The coins each player bets to enter, one EntryFee each. */
  public final ObjectList entryFees = new ObjectList();
  /** The shares of the bets by place, one Payout[] per group. */
  public final ObjectList payouts = new ObjectList();
  
  public Sponsorship( BalanceKey product, long amount ) {
    this.product = product;
    this.amount = amount;
  }
  
  public final boolean hasPrizes() {
    return prizeGroups.size > 0;
  }
  
  /** Whether players bet coins to enter the game. */
  public final boolean hasBetting() {
    return entryFees.size > 0;
  }
  
  public final PrizeGroup prizeGroup( int index ) {
    return ( PrizeGroup )prizeGroups.get( index );
  }
  
}
