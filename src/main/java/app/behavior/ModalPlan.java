/*
 * Rewrites the status byte of its child's result according to mode and keeps the low 24 cost bits.
 * In both branches a 0x3000000 result passes through unchanged and leaves the child unreset.
 */
package app.behavior;

public final class ModalPlan extends WrapperPlan {
  public final int mode;

  public ModalPlan(Plan ob, int m) {
    super(ob);
    mode = m;
  }

  @Override
  public final int evaluate(Object arg1, Object arg2) {
    switch (mode) {
      // Every status other than 0x3000000, including 0x1000000 and a zero status byte, becomes
      // 0x2000000.
      case 0: {
        int i = child.evaluate(arg1, arg2);

        if ((i & 0xFF000000) != 0x3000000) {
          child.reset();
          return 0x2000000 | (i & 0xFFFFFF);
        }
        return i;
      }
      default: {
        int i = child.evaluate(arg1, arg2);
        int j = i & 0xFF000000;

        if (j != 0x3000000) {
          child.reset();
          // Example with mode 1: 0x01000005 becomes 0x03000005, while 0x02000005 stays 0x02000005.
          if (j == 0x1000000)
            return 0x3000000 | (i & 0xFFFFFF);
          return 0x2000000 | (i & 0xFFFFFF);
        }
        return i;
      }
    }
  }
}
