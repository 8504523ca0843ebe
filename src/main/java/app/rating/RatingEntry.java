package app.rating;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.pair.Rating;

/** The rating of one user in one rating category. */
public final class RatingEntry implements SlotFactory {
  public final SmallInt category;
  public final UserId userId;
  public Rating rating;

  public RatingEntry(SmallInt category, UserId userId) {
    this.category = category;
    this.userId = userId;
  }

  /** A rating store finds an entry by its category and user, as a rating key. */
  @Override
  public final Value id() {
    return new RatingKey(category, userId);
  }
}
