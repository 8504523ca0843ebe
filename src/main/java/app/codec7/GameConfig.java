/*
 * Carries a game's competition restrictions, awards, sponsoring settings and lock, together with
 * the values the setup screen and the game details fill in, and checks the first three for
 * consistency. create sets the four core parts. validate reads restrictions, awards and
 * sponsorships without null checks, so all three must be set first. validate runs its checks in a
 * fixed order and throws at the first failure, so a caller sees only one problem at a time.
 */
package app.codec7;

import java.util.Objects;

import app.codec6.TypeCodec;
import app.error.FatalError;
import app.format.Ratio;
import app.math.MathUtil;
import games.PlayerRequirements;
import setup.RuleSet;

public final class GameConfig {

  public static final TypeCodec FACTORY = new TypeCodec( 19 );

  public CompetitionSettings restrictions;
  public Awards awards;
  public SponsorSettings sponsorships;
  public Callback lock;
  /** Whether the configuration is ready: it is once it carries its lock. */
  public final GameConfigState state = new GameConfigState( this );

  /**
   * What the game setup screen chose for a new world beside the rules of its route (see
   * BackgroundTask): whether it came from the setup, the AI and the ruleset.
   */
  public boolean fromSetup;
  /**
   * Defaults to on, while fromSetup defaults to off.
   */
  public boolean aiEnabled = true;
  public RuleSet ruleset;

  /** What a player needs to join the game (ranking, rating, player limit), as the details show it. */
  public PlayerRequirements requirements;
  /** The game's sponsoring as the details show it (sponsored map, prizes, betting). */
  public Sponsorship sponsorship = new Sponsorship( null, 0 );
  /** How a hosted game is rated: whether it counts for the ranking; null while the host has not set it. */
  public RatingStatus.Ranked ranked;
  /** The tournament that a hosted game belongs to; null while the host has not set it. */
  public RatingStatus.Tournament tournament;

  /**
   * Only the four core parts are set here; every other field keeps its default.
   */
  public static GameConfig create( 
    CompetitionSettings restrictions, Awards awards, SponsorSettings sponsorships, Callback lock )
  {
    GameConfig result = new GameConfig();
    result.restrictions = restrictions;
    result.awards = awards;
    result.sponsorships = sponsorships;
    result.lock = lock;
    return result;
  }
  
  public final void validate() throws FatalError {
    // Any rank bound combined with any level bound fails, even a lone minRank with a lone
    // maxLevel.
    if( restrictions.minRank != null || restrictions.maxRank != null ) {
      if( restrictions.minLevel != null || restrictions.maxLevel != null ) {
        throw new FatalError( "RequiredRankingAndRatingCannotBeUsedTogetherETC[i18n]: " +
                              "Ranking and rating restrictions cannot be both used at the same time.", null, 0 );
      }
    }
    // Bounds are compared as longs, and equal bounds are refused: min 5 and max 5 throws, while
    // min 4 and max 5 passes.
    if( restrictions.minRank != null && restrictions.maxRank != null ) {
      if( restrictions.minRank.longValue() >= restrictions.maxRank.longValue() ) {
        throw new FatalError( "RequiredMinRankingLessThanMaxETC[i18n]: " +
                              "Required min. ranking needs to be less than max. ranking.", null, 0 );
      }
    }
    // Levels are compared through isAtLeast rather than as numbers, and the check runs only when
    // both bounds are set.
    if( restrictions.minLevel != null && restrictions.maxLevel != null ) {
      if( restrictions.minLevel.isAtLeast( restrictions.maxLevel ) ) {
        throw new FatalError( "RequiredMinRatingLessThanMaxETC[i18n]: " +
                              "Required min. rating needs to be less than max. rating.", null, 0 );
      }
    }
    // Only both bounds at 0 fails; min 0 with max 4 passes, and so does a null bound.
    if( restrictions.minTeamSize != null && restrictions.maxTeamSize != null ) {
      if( restrictions.minTeamSize.longValue() == 0 && restrictions.maxTeamSize.longValue() == 0 ) {
        throw new FatalError( "RequiredPlayersIsNoneETC[i18n]: Required number of players is set to 0.", null, 0 );
      }
    }
    if( restrictions.maxClanMembers != null ) {
      // A clan limit of 0 is refused unless clanLimited is set; any other limit passes.
      if( restrictions.maxClanMembers.longValue() == 0 && !restrictions.clanLimited ) {
        throw new FatalError( "RequiredNumberOfClanPlayersIs0ETC[i18n]: " +
                              "Required number of clan players needs to be greater than 0.", null, 0 );
      }
    }
    // A rated game that is not ranked passes, and so does a game that is neither.
    if( awards.ranked && !awards.rated ) {
      throw new FatalError( "Ranked games always need to be rated.", null, 0 );
    }
    // Pass 0 walks the First lists and pass 1 the Second lists. Every prize in every group needs
    // size 0 or more, and empty lists are skipped.
    for( int i = 0; i < 2; i++ ) {
      boolean first = i == 0;
      for( int j = 0; j < ( first ? awards.playAwardsFirst : awards.playAwardsSecond ).size; j++ ) {
        AwardGroup group = first ? ( AwardGroup )awards.playAwardsFirst.get( j ) : ( AwardGroup )awards.playAwardsSecond.get( j );
        for( int k = 0; k < group.awards.size; k++ ) {
          if( ( ( AwardPrize )group.awards.get( k ) ).size < 0 ) {
            throw new FatalError( "Play Award size needs to be positive or 0.", null, 0 );
          }
        }
      }
      for( int j = 0; j < ( first ? awards.gameAwardsFirst : awards.gameAwardsSecond ).size; j++ ) {
        AwardGroup group = first ? ( AwardGroup )awards.gameAwardsFirst.get( j ) : ( AwardGroup )awards.gameAwardsSecond.get( j );
        for( int k = 0; k < group.awards.size; k++ ) {
          if( ( ( AwardPrize )group.awards.get( k ) ).size < 0 ) {
            throw new FatalError( "Game Award size needs to be positive or 0.", null, 0 );
          }
        }
      }
    }
    // Negative amounts fail here, because addSponsorship refuses only 0 and lets negatives
    // through.
    for( int i = 0; i < sponsorships.playSponsorships.size; i++ ) {
      GameSponsorship sponsorship = sponsorships.getPlaySponsorship( i );
      for( int j = 0; j < sponsorship.sponsorships.size; j++ ) {
        if( sponsorship.getSponsorship( j ).amount < 0 ) {
          throw new FatalError( "Play sponsoring amount needs to be positive or 0.", null, 0 );
        }
      }
    }
    for( int i = 0; i < sponsorships.gameSponsorships.size; i++ ) {
      // Read by a direct cast, because SponsorSettings has an accessor only for play sponsorships.
      GameSponsorship sponsorship = ( GameSponsorship )sponsorships.gameSponsorships.get( i );
      for( int j = 0; j < sponsorship.sponsorships.size; j++ ) {
        if( sponsorship.getSponsorship( j ).amount < 0 ) {
          throw new FatalError( "Game sponsoring amount needs to be positive or 0.", null, 0 );
        }
      }
    }
    for( int i = 0; i < sponsorships.bettingProducts.size; i++ ) {
      BetProduct[] products = ( BetProduct[] )sponsorships.bettingProducts.get( i );
      // Only each group's first product is priced. A product with no entry in productCosts also
      // reads as 0 and fails here.
      if( sponsorships.getProductCost( products[ 0 ].product ) == 0 ) {
        throw new FatalError( "Product needs a cost for betting: " + products[ 0 ].product, null, 0 );
      }
      if( sponsorships.getProductCost( products[ 0 ].product ) < 0 ) {
        throw new FatalError( "Product betting amount needs to be larger than 0: " + products[ 0 ].product, null, 0 );
      }
    }
    // A second pass over the same groups sums every product's winnings factor in a group as a
    // fraction.
    for( int i = 0; i < sponsorships.bettingProducts.size; i++ ) {
      BetProduct[] products = ( BetProduct[] )sponsorships.bettingProducts.get( i );
      Ratio firstFactor = products[ 0 ].winningsFactor;
      // The sum starts at the first factor. The sign test treats a negative denominator as
      // flipping the sign, so -1/-4 passes as 1/4.
      Ratio winningsSum = firstFactor == null ? null : Ratio.of( firstFactor.numerator, firstFactor.denominator );
      if( winningsSum.denominator >= 0 ? winningsSum.numerator < 0 : -winningsSum.numerator < 0 ) {
        throw new FatalError( "Total winnings factor needs to be larger or equal to 0.", null, 0 );
      }
      for( int j = 1; j < products.length; j++ ) {
        Ratio factor = products[ j ].winningsFactor;
        // Cross-multiplied addition: a sum of 1/4 plus a factor of 1/2 gives (1*4 + 1*2)/(4*2) =
        // 6/8, which is reduced below to 3/4.
        winningsSum.numerator = factor.numerator * winningsSum.denominator + winningsSum.numerator * factor.denominator;
        winningsSum.denominator = winningsSum.denominator * factor.denominator;
        // reduce the sum by the greatest common divisor of numerator and denominator
        long divisor = MathUtil.abs( winningsSum.numerator );
        long remainder = MathUtil.abs( winningsSum.denominator );
        // Euclid's loop leaves the gcd in divisor. A zero numerator ends the loop at the
        // denominator's magnitude, so 0/8 becomes 0/1.
        while( remainder > 0 ) {
          long next = divisor % remainder;
          divisor = remainder;
          remainder = next;
        }
        winningsSum.numerator /= divisor;
        winningsSum.denominator /= divisor;
      }
      // A total of exactly one passes: 1/2 and 1/2 reduce to 1/1, and 1 > 1 is false. By contrast,
      // 1/2 and 3/4 give 10/8 = 5/4 and throw.
      if( winningsSum.denominator >= 0
          ? winningsSum.numerator > winningsSum.denominator
          : -winningsSum.numerator > -winningsSum.denominator ) {
        throw new FatalError( "Total winnings add up to more than 100%.", null, 0 );
      }
    }
    // Runs last, so a missing lock surfaces as a NullPointerException only after every FatalError
    // check has passed.
    Objects.requireNonNull( lock );
  }
}
