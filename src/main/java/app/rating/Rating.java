/*
 * Lists five star levels in ascending order; each constant's ordinal is one less than its stars
 * value.
 */
package app.rating;

import app.codec2.TypedCodec;

/** Star rating from 1 to 5. */
public enum Rating {
  STAR_1(1),
  STAR_2(2),
  STAR_3(3),
  STAR_4(4),
  STAR_5(5);
  public static final TypedCodec CODEC = new TypedCodec(18);
  public final int stars;
  public static final Rating[] all = values();

  Rating(int stars_in) {
    stars = stars_in;
  }
}
