/*
 * Holds a non-empty, ordered list of child plans and a cursor into it. Subclasses choose where the
 * cursor starts and how evaluate moves it, while current() reports the action of the child under
 * the cursor.
 */
package app.behavior;

import ai.order.NamedAction;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.math.MathUtil;

public abstract class CompositePlan extends Plan {
  public final ObjectList<Plan> children;
  public int index;

  /**
   * startIndex() runs here, after children is set. An override may therefore read children but not
   * fields of its own subclass, which are still unset.
   */
  public CompositePlan(Plan... children) {
    if (children.length == 0)
      throw new ArenaException("No plans entered.", 0);
    this.children = ObjectList.of(children);
    index = startIndex();
  }

  public abstract int startIndex();

  @Override
  public final NamedAction current() {
    return children.get(index).current();
  }

  @Override
  public void reset() {
    // Puts the cursor back to startIndex, then resets every child, not only the one under the
    // cursor.
    index = startIndex();
    for (int i = 0; i < children.size; i++) {
      children.get(i).reset();
    }
  }

  // Randomly permutes the children in place (Fisher-Yates).
  public final void reverse() {
    ObjectList<Plan> arr = children;
    for (int i = arr.size - 1; i > 0; i--) {
      // The cursor index is left alone, so after the swaps it points at whichever plan now sits in
      // that slot.
      int j = MathUtil.random(i);
      Plan tmp = arr.get(i);
      arr.set(i, arr.get(j));
      arr.set(j, tmp);
    }
  }
}
