package app.rating;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.time.DateTime;

/** The rank of one user in one rating category, and since when the user holds it. */
public final class RankEntry implements SlotFactory {
  public final SmallInt category;
  public final UserId userId;
  /** The place in the category's ranking, 1 for the best. */
  public Long rank;
  /** When the user reached the rank; null when it is not known. */
  public DateTime date;

  public RankEntry(SmallInt category, UserId userId) {
    this.category = category;
    this.userId = userId;
  }

  /** A rank store keys an entry by its category and user, as ratings are keyed. */
  @Override
  public final Value id() {
    return new RatingKey(category, userId);
  }
}
