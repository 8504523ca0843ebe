/*
 * Identifies pending entries by the pair of a StampKey and a UserId, wrapped so it can be
 * compared.
 */
package app.pending;

import app.account.UserId;
import app.codec2.TypedCodec;
import app.ids.ComparablePair;
import util.compare.AbstractComparableWrapper;

/** Composite key: (StampKey, UserId). */
public final class PendingKey extends AbstractComparableWrapper {
  public static final TypedCodec CODEC = new TypedCodec(22);

  public PendingKey(StampKey stamp, UserId user) {
    super(new ComparablePair(stamp, user));
  }
}
