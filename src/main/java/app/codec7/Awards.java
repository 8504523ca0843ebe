package app.codec7;

import app.codec6.TypeCodec;
import app.collect.ObjectList;

/**
 * Ranked and rated must agree as checked in GameConfig.validate: a ranked game that is not rated
 * is rejected.
 */
public final class Awards {
  
  public static final TypeCodec FACTORY = new TypeCodec( 25 );

  public boolean ranked;
  public boolean rated;
  /** A challenger game with bets, which only a planned event may hold. */
  public boolean betting;
  /** Whether the game hands out its awards at all; an objective's game does. */
  public boolean enabled;
  public ObjectList playAwardsFirst;
  public ObjectList playAwardsSecond;
  public ObjectList gameAwardsFirst;
  public ObjectList gameAwardsSecond;

  /**
   * Both flags start false, and all four award lists start empty.
   */
  public static Awards create() {
    Awards result = new Awards();
    result.ranked = false;
    result.rated = false;
    result.playAwardsFirst = new ObjectList( 16, true );
    result.playAwardsSecond = new ObjectList( 16, true );
    result.gameAwardsFirst = new ObjectList( 16, true );
    result.gameAwardsSecond = new ObjectList( 16, true );
    return result;
  }
}
