/*
 * Stores a pending text value keyed by a StampKey, with title, comment, source, locale, owner,
 * timestamps, status, expiry id and version, plus an attached PictBase. Identity, hashing and the
 * SlotFactory id use the key only, and the PictHolder methods read and replace the loader field
 * directly.
 */
package app.pending;

import app.account.UserId;
import app.codec2.TypedCodec;
import app.film.PictBase;
import app.film.PictHolder;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;
import locale.AppLocale;

public final class PendingValue implements SlotFactory, PictHolder {
  public static final TypedCodec CODEC = new TypedCodec(20);
  public final StampKey key;
  public String text;
  public String title;
  public String comment;
  public String source;
  public AppLocale locale;
  public UserId owner;
  public DateTime created;
  public DateTime updated;
  public SmallInt status;
  public SuidValue expiry;
  public int version;
  public PictBase loader;

  public PendingValue(StampKey key_in) {
    super();
    key = key_in;
  }

  @Override
  public final PictBase getPict() {
    return loader;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof PendingValue)) {
      return false;
    } else {
      final PendingValue casted = (PendingValue) other;
      final Value self = this.key;
      if (self == null) {
        return casted.key == null;
      } else {
        return self.equals(casted.key);
      }
    }
  }

  @Override
  public final int hashCode() {
    return this.key == null ? 0 : this.key.hashCode();
  }

  @Override
  public final Value id() {
    return key;
  }

  @Override
  public final void setPict(PictBase pict) {
    loader = pict;
  }

  @Override
  public final String toString() {
    // Localizes text through the bundle active at call time and the current locale, so the same
    // value can render differently between calls.
    return ActiveBundle.current.localize(this.text, AppLocale.getCurrent());
  }
}
