/*
 * Tries its children in list order on every call and stops at the first that reports 0x3000000 or
 * 0x1000000, moving the cursor to it. The costs of the children passed over are added to the
 * winner's cost. If no child matches, it returns 0x2000000 with the summed cost.
 */
package app.behavior;

public class SelectorPlan extends CompositePlan {

  public SelectorPlan(Plan[] arr) { super(arr); }

  @Override
  public final int startIndex() {
    return children.size - 1;
  }

  @Override
  public final int evaluate(Object arg1, Object arg2) {
    int cost = 0;
    for (int i = 0; i < children.size; i++) {
      Plan action = children.get(i);
      int val = action.evaluate(arg1, arg2);
      int state = (val & 0xFF000000);
      val &= 0xFFFFFF;

      switch (state) {
        case 0x3000000:
          // Switching to a different winner resets the previously selected child before the cursor
          // moves.
          if (i != index) {
            children.get(index).reset();
            index = i;
          }
          // Example: A gives 0x02000004 and B gives 0x03000003, so the result is 0x03000007 and
          // index becomes 1.
          return 0x3000000 | (cost + val);
        case 0x1000000:
          if (i != index) {
            children.get(index).reset();
            index = i;
          }
          // A 0x1000000 winner is reset as well, so it starts fresh on its next run.
          action.reset();
          return 0x1000000 | (cost + val);
      }
      cost += val;
    }
    return 0x2000000 | (cost & 0xFFFFFF);
  }
}
