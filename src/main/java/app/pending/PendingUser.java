/*
 * Combines two PendingSession views of one PendingUserKey: a primary session and a fallback
 * session created on demand. Text, locale, freshness and text presence come from the fallback
 * only, while the model is the later of both sessions' models. setLocale creates the fallback if
 * needed, and apply puts it into the given collection under its node.
 */
package app.pending;

import app.account.UserId;
import app.error2.ArenaException;
import app.ids.SuidValue;
import app.time.DateTime;

public final class PendingUser {
  public final PendingUserKey key;
  public PendingSession primary;
  public PendingSession fallback;

  public PendingUser(PendingUserKey key_in) {
    super();
    key = key_in;
  }

  /**
   * Needs a non-null primary. With both models present, primary wins only if isAfter says it is
   * later, so a tie returns the fallback's; otherwise whichever exists, or null.
   */
  public final SuidValue resolveModel() {
    return primary.model != null
        ? (fallback != null && fallback.model != null
            ? (primary.model.isAfter(fallback.model)
                ? primary.model : fallback.model)
            : primary.model)
        : fallback != null ? fallback.model : null;
  }

  public final String resolveText() {
    return fallback != null ? fallback.text : null;
  }

  public final UserId resolveLocale() {
    return fallback != null ? fallback.locale : null;
  }

  public final boolean hasText() {
    return fallback != null
        && fallback.text != null
        && fallback.text.length() > 0;
  }

  /**
   * Fresh means freshAt is at most 30 seconds old: with now at 100000 ms, 70000 passes and 69999
   * fails.
   */
  public final boolean isFresh() {
    return fallback != null
        && fallback.freshAt != null
        && fallback.freshAt.millis >= DateTime.currentMillis() - 30000L;
  }

  @Override
  public final boolean equals(Object other) {
    if ((other instanceof PendingUser)) {
      final PendingUser casted = (PendingUser) other;
      final PendingUserKey phanKey = this.key;
      if (phanKey != null) {
        return phanKey.equals(casted.key);
      } else {
        return casted.key == null;
      }
    } else {
      return false;
    }
  }

  public final void setLocale(UserId locale) {
    if (fallback == null) {
      fallback = PendingSession.open(
        key.stampKey(), key.locale(), key.name(), DateTime.now());
    }
    // A fallback whose key has no locale may only hold a null locale id; the check runs after
    // creation, so a failing call still leaves the new fallback in place.
    if (fallback.node.locale() == null && locale != null) {
      throw new ArenaException(
        "Default locale (\'null\') cannot have a PendValUser.", 0);
    }
    fallback.locale = locale;
  }

  /** Stores the translation's session under its key in the sessions that the language module keeps. */
  public final void apply(app.collect.ByteBuffer2 sessions) {
    if (fallback != null) {
      sessions.put(fallback.node, fallback);
    }
  }

  @Override
  public final int hashCode() {
    return this.key == null ? 0 : this.key.hashCode();
  }

  @Override
  public final String toString() {
    return key.name();
  }
}
