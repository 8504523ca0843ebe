/*
 * Pairs a fixed PendingRecord handle with a separately assigned record, whose key drives equality,
 * hashing and display.
 */
package app.pending;

import app.ids.Value;
import locale.AppLocale;

public final class PendingHandle {
  public final PendingRecord handle;
  public PendingRecord record;

  public PendingHandle(PendingRecord handle_in) {
    super();
    handle = handle_in;
  }

  /**
   * Returns 0 until a record is assigned, otherwise that record's end time.
   */
  public final long stamp() {
    return record != null ? record.endTime : 0L;
  }

  public final AppLocale localeOf() {
    return record.key.locale();
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof PendingHandle)) {
      return false;
    } else {
      final PendingHandle casted = (PendingHandle) other;
      // Compares by the assigned record's key, not by the handle, so record must be set on both
      // sides before equals, hashCode, localeOf or toString run.
      final Value self = record.key;
      if (self == null) {
        return casted.record.key == null;
      } else {
        return self.equals(casted.record.key);
      }
    }
  }

  @Override
  public final int hashCode() {
    return record.key == null ? 0 : record.key.hashCode();
  }

  @Override
  public final String toString() {
    return record.key.locale().getDisplayName(null);
  }
}
