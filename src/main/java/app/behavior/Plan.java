/*
 * Base plan type. evaluate packs a status into the top byte and a cost into the low 24 bits, and
 * of() wraps plans in a SequencePlan with looping false.
 */
package app.behavior;

import ai.order.NamedAction;

public abstract class Plan {

  public abstract NamedAction current();

  public static SequencePlan of(Plan... actions) {
    return new SequencePlan(false, actions);
  }

  public abstract void reset();

  public abstract int evaluate(Object ctx, Object opt);
}
