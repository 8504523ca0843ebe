package app.codec7;

import app.collect.ObjectList;
import games.Prize;

/**
 * The prizes that sponsors pay out for one place of a game.
 */
public final class PrizeGroup {
  
  public final long place;
  /** The prizes for the place, one Prize each. */
  public final ObjectList prizes = new ObjectList();
  
  public PrizeGroup( long place ) {
    this.place = place;
  }
  
  public final Prize prize( int index ) {
    return ( Prize )prizes.get( index );
  }
  
}
