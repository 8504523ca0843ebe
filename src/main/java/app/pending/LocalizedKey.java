/*
 * Builds an ordered composite key from a StampKey and an optional locale, keeping the locale only
 * as its code string inside a pair.
 */
package app.pending;

import app.codec2.TypedCodec;
import app.ids.ComparablePair;
import locale.AppLocale;
import util.compare.AbstractComparableWrapper;
import util.compare.ComparableWrapper;

/** Composite key: (StampKey, optional locale code). */
public final class LocalizedKey extends AbstractComparableWrapper {

  public static final TypedCodec CODEC = new TypedCodec(24);

  public LocalizedKey(StampKey stamp_in, AppLocale locale_in) {
    super(new ComparablePair(stamp_in,
      locale_in != null ? new ComparableWrapper(locale_in.getCode()) : null));
  }

  public final AppLocale locale() {
    final ComparableWrapper wrapper =
        (ComparableWrapper) ((ComparablePair) this.value).second;
    // A null second component means no locale was given, so null comes back; otherwise the stored
    // code is parsed into an AppLocale.
    if (wrapper != null) {
      return AppLocale.parse((String) wrapper.value);
    } else {
      return null;
    }
  }
}
