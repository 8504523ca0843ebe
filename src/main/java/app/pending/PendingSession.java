/*
 * Holds a named session entry keyed by a PendingUserKey, with text fields, owner and locale user
 * ids, timestamps, an application locale and a model id. The static open factory builds a fresh
 * entry with only its key and creation and update times set. Identity, hashing and the SlotFactory
 * id go through the key, and toString shows the key's name part.
 */
package app.pending;

import app.account.UserId;
import app.codec2.TypedCodec;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;
import locale.AppLocale;

/** Entry keyed by a PendingUserKey. */
public final class PendingSession implements SlotFactory {

  public static final TypedCodec CODEC = new TypedCodec(25);
  public PendingUserKey node;
  public String title;
  public String headline;
  public String text;
  public String tag;
  public UserId owner;
  public UserId locale;
  public DateTime createdAt;
  public DateTime updatedAt;
  public DateTime freshAt;
  public AppLocale appLocale;
  public SuidValue model;

  public PendingSession(PendingUserKey node_in) {
    super();
    node = node_in;
  }

  public static PendingSession open(
      StampKey stampKey, AppLocale pendLocale, String name, DateTime time) {
    final PendingSession entry = new PendingSession(
        new PendingUserKey(stampKey, pendLocale, name));
    // Every optional field starts null explicitly, so a new session shows only its key and
    // timestamps.
    entry.title = null;
    entry.owner = null;
    entry.headline = null;
    entry.text = null;
    entry.locale = null;
    entry.appLocale = null;
    entry.tag = null;
    entry.freshAt = null;
    entry.model = null;
    // Two separate DateTime objects from the same millis, so createdAt and updatedAt start equal
    // without sharing one instance; time must not be null.
    entry.createdAt = new DateTime(time.millis);
    entry.updatedAt = new DateTime(time.millis);
    return entry;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof PendingSession)) {
      return false;
    } else {
      final PendingSession casted = (PendingSession) other;
      final PendingUserKey self = this.node;
      if (self == null) {
        return casted.node == null;
      } else {
        return self.equals(casted.node);
      }
    }
  }

  @Override
  public final int hashCode() {
    return this.node == null ? 0 : this.node.hashCode();
  }

  @Override
  public final Value id() {
    return node;
  }

  @Override
  public final String toString() {
    return node.name();
  }
}
