/*
 * Holds exactly one non-null child and forwards current and reset to it; both forwards are final,
 * so subclasses supply only evaluate.
 */
package app.behavior;

import ai.order.NamedAction;
import app.error2.ArenaException;

public abstract class WrapperPlan extends Plan {
  public final Plan child;

  public WrapperPlan(Plan action) {
    if (action == null)
      throw new ArenaException("No plan entered.", 0);
    this.child = action;
  }

  @Override
  public final NamedAction current() {
    return child.current();
  }

  @Override
  public final void reset() {
    child.reset();
  }
}
