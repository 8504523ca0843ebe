package app.rating;

import app.account.UserId;
import app.ids.ComparablePair;
import util.compare.AbstractComparableWrapper;

/** Composite key for a rating record: (value, user); the user may be null. */
public final class RatingKey extends AbstractComparableWrapper {
  /**
   * The voter may be null; RatingAdapter writes a false flag in that case.
   */
  public RatingKey(Comparable assetId_in, UserId voter_in) {
    super(new ComparablePair(assetId_in, voter_in));
  }
}
