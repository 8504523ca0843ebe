/*
 * Runs its child only when check() returns true; otherwise it reports 0x2000000 with zero cost and
 * leaves the child untouched.
 */
package app.behavior;

public abstract class ConditionPlan extends WrapperPlan {

  public ConditionPlan(Plan ob) { super(ob); }

  public abstract boolean check(Object arg1, Object arg2);

  @Override
  public final int evaluate(Object arg1, Object arg2) {
    if (check(arg1, arg2)) {
      Plan plan = child;
      int i = plan.evaluate(arg1, arg2);
      // A 0x3000000 result keeps the child's progress for the next call; any other result resets
      // the child before it is passed on.
      if ((i & 0xFF000000) == 0x3000000)
        return i;
      plan.reset();
      return i;
    }
    return 0x2000000;
  }
}
