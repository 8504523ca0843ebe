/*
 * Mutable bag of search criteria: query text, sort key and direction, name and attribute arrays, a
 * select filter, an access policy, and size and date bounds. The size bounds are boxed Longs, so
 * they can be null.
 */
package net.sydalor;

import app.animation.TypedCodec;
import app.collect.BitBytes;
import app.flags.AccessPolicy;
import app.modpack.SelectState;
import app.callback.SessionRecord;
import app.time.DateTime;

public final class SearchQuery extends SessionRecord {

  public static final TypedCodec TYPE = new TypedCodec(21);

  public String query;
  public SortKey sortBy;
  public boolean descending;
  public String[] names;
  public BitBytes[] attributes;
  public SelectState filter;
  /** The access policy that the listed packs must have; null for any. */
  public AccessPolicy accessPolicy;
  public Long minSize;
  public Long maxSize;
  public DateTime fromDate;
  public DateTime toDate;
}
