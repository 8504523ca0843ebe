/*
 * Gives an offset of 50 on displays narrower than 800, else 0.
 */
package app.ui2;

import app.ui13.GameBase;

public final class ResponsiveOffset extends GameBase {
  @Override
  public final int getOffset() {
    return display.width < 800 ? 50 : 0;
  }
}
