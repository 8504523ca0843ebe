/*
 * A SelectorPlan whose children are reshuffled after every reset, which changes the order they are
 * tried in; construction keeps the given order.
 */
package app.behavior;

public final class RandomSelectorPlan extends SelectorPlan {

  public RandomSelectorPlan(Plan[] arr) { super(arr); }

  @Override
  public final void reset() {
    super.reset();
    reverse();
  }
}
