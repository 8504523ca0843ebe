package app.combat;

/**
 * What an owned piece counts for its owner: its power, by which the map picks the piece shown
 * first among those on one spot.
 */
public final class OwnershipStats {
  public int power;
}
