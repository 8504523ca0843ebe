package app.rating;

import app.account.UserId;
import app.ids.SmallInt;
import app.pair.Rating;

/** The rating of one user in one rating category. */
public final class RatingEntry {
  public final SmallInt category;
  public final UserId userId;
  public Rating rating;

  public RatingEntry(SmallInt category, UserId userId) {
    this.category = category;
    this.userId = userId;
  }
}
