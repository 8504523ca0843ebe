/*
 * Bundle of three growable object lists, created either empty with a shared starting capacity or
 * copied from another store.
 */
package util.pairs;

import app.collect.ObjectList;

public final class TripleStore {
  public final ObjectList first;
  public final ObjectList second;
  public final ObjectList third;

  public TripleStore(int len) {
    this.first = new ObjectList(len, true);
    this.second = new ObjectList(len, true);
    this.third = new ObjectList(len, true);
  }

  /**
   * Each copied list is a new list object, so adding to one store's lists leaves the other's
   * unchanged.
   */
  public TripleStore(TripleStore triple) {
    this.first = new ObjectList(triple.first.size, true);
    this.first.copyFrom(triple.first);
    this.second = new ObjectList(triple.second.size, true);
    this.second.copyFrom(triple.second);
    this.third = new ObjectList(triple.third.size, true);
    this.third.copyFrom(triple.third);
  }
}
