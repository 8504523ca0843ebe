/*
 * Guards the same child plan as the given rule, but runs it only when that rule's check returns
 * false.
 */
package app.behavior;

import ai.order.AbstractMoveRule;

public final class NegatedPlan extends ConditionPlan {
  public final AbstractMoveRule condition;

  public NegatedPlan(AbstractMoveRule condition) {
    super(condition.child);
    this.condition = condition;
  }

  @Override
  public final boolean check(Object arg1, Object arg2) {
    return !condition.check(arg1, arg2);
  }
}
