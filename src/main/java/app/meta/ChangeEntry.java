package app.meta;

import app.change.Change;
import text.Entry;

/**
 * One change of a session as the server lists it when polled: the change and its meta data, which
 * tell the revision that the change brought the session to.
 */
public final class ChangeEntry {
  /** The change to apply. */
  public Change change;
  /** What the server records about the change. */
  public Meta meta;

  public ChangeEntry(Change change, Meta meta) {
    this.change = change;
    this.meta = meta;
  }

  /**
   * The server's record of a change: an entry whose value is the revision after it.
   */
  public static final class Meta {
    public Entry entry;

    public Meta(Entry entry) {
      this.entry = entry;
    }
  }
}
