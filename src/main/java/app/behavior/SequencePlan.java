/*
 * Runs its children one after another, resuming at index on each call. 0x3000000 pauses in place
 * and 0x1000000 advances. Any other status resets that child, rewinds to the first child and
 * returns 0x2000000.
 */
package app.behavior;

public final class SequencePlan extends CompositePlan {
  public final boolean looping;

  @Override
  public final int startIndex() { return 0; }

  public SequencePlan(boolean looping, Plan... legs) {
    super(legs);
    this.looping = looping;
  }

  @Override
  public final int evaluate(Object arg1, Object arg2) {
    int cost = 0;
    do {
      Plan action = children.get(index);
      int val = action.evaluate(arg1, arg2);
      cost += val & 0xFFFFFF;
      val &= 0xFF000000;

      switch (val) {
        case 0x3000000:
          return 0x3000000 | cost;
        case 0x1000000: {
          action.reset();
          // With looping false, finishing a non-final child returns 0x3000000 and the next child
          // starts on the next call; with looping true, the next child runs in this same call.
          if (++index < children.size) {
            if (!looping)
              return 0x3000000 | cost;
          } else {
            // Example, non-looping with two children: the first gives 0x01000002 and the call
            // returns 0x03000002. On the next call the second gives 0x01000003, index wraps to 0
            // and 0x01000003 is returned.
            index = 0;
            return 0x1000000 | cost;
          }
          continue;
        }
      }
      action.reset();
      index = 0;
      return 0x2000000 | cost;
    }
    while (true);
  }
}
