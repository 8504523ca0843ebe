/*
 * Holds read, write and execute permissions plus an ordered map of per-user permissions, and
 * compares two sets field by field.
 */
package security.keys;

import app.error2.ArenaException;

import app.collect.ByteBuffer2;

import app.collect.OrderedStore;

import app.modpack.ObjectCodec;

/**
 * Access Control List
 */
public final class PermissionSet {

  static {
    cache = new ObjectCodec(26);
    // Reading Permissions.DEFAULT forces Permissions to initialize first. A null value stops this
    // class from loading.
    if (Permissions.DEFAULT == null) {
      throw new ArenaException("Norm permissions cannot be null.", 0);
    }
    new ByteBuffer2(2, 0.75f);
  }

  public static final ObjectCodec cache;

  public Permissions reader;
  public Permissions writer;
  public Permissions executor;
  public OrderedStore<app.account.UserId, Permissions> entries;

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof PermissionSet) {
      final PermissionSet other = (PermissionSet)obj;
      if (this.reader.equals(other.reader)) {
        if (this.writer.equals(other.writer)) {
          if (this.executor.equals(other.executor)) {
            if (this.entries.list.size != other.entries.list.size) {
              return false;
            }
            // Entries are compared position by position, so the same users listed in a different
            // order are not equal.
            for (int i = 0; i < this.entries.list.size; i++) {
              if (!this.entries.list.get(i).equals(other.entries.list.get(i))) {
                return false;
              }
              if (!this.entries.getValue(i).equals(other.entries.getValue(i))) {
                return false;
              }
            }
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Only the flag bits and the entry keys feed the hash, and equal sets share both. For example,
    // bits 7, 3 and 1 give 7^3^1 = 5 before the keys are mixed in.
    int hash = this.reader.bits ^ this.writer.bits ^ this.executor.bits;
    for (int i = 0; i < this.entries.list.size; i++) {
      hash ^= this.entries.list.get(i).hashCode();
    }
    return hash;
  }
}
