package app.rating;

import app.ids.SlotFactory;
import app.ids.Value;

/** A single rating, keyed by a RatingKey. */
public final class RatingRecord implements SlotFactory {
  public final RatingKey key;
  public Rating rating;

  public RatingRecord(RatingKey key_in) {
    super();
    key = key_in;
  }

  @Override
  public final Value id() {
    // The record's identity is its key, not its rating.
    return key;
  }
}
