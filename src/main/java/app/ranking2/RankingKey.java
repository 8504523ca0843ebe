/*
 * Wraps any Comparable as a ranking key, relying on AbstractComparableWrapper for its behaviour.
 */
package app.ranking2;

import app.codec5.TypedCodec;
import util.compare.AbstractComparableWrapper;

public final class RankingKey extends AbstractComparableWrapper {
   public static final TypedCodec KEY_FACTORY = new TypedCodec(20);

   public RankingKey(Comparable value) {
      super(value);
   }
}
