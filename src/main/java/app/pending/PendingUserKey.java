/*
 * Builds a three-part key as a pair of a LocalizedKey, holding the stamp and optional locale, and
 * a wrapped name, with accessors that unwrap each part again.
 */
package app.pending;

import app.codec2.TypedCodec;
import app.ids.ComparablePair;
import locale.AppLocale;
import util.compare.AbstractComparableWrapper;
import util.compare.ComparableWrapper;

public final class PendingUserKey extends AbstractComparableWrapper {

  public static final TypedCodec CODEC = new TypedCodec(26);

  public PendingUserKey(StampKey stamp_in, AppLocale locale_in, String name_in) {
    super(new ComparablePair(
      new LocalizedKey(stamp_in, locale_in),
      new ComparableWrapper(name_in)));
  }

  public final AppLocale locale() {
    final LocalizedKey first = (LocalizedKey) ((ComparablePair) this.value).first;
    return first.locale();
  }

  public final StampKey stampKey() {
    // The stamp sits two levels deep: first of this pair is the LocalizedKey, and first of that
    // key's pair is the StampKey.
    final LocalizedKey lock2 = (LocalizedKey) ((ComparablePair) this.value).first;
    return (StampKey) ((ComparablePair) lock2.value).first;
  }

  public final String name() {
    final ComparablePair lock = (ComparablePair) this.value;
    return (String) ((ComparableWrapper) lock.second).value;
  }
}
