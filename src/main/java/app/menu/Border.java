package app.menu;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The column at the foot of the menu that holds the version line and the terms, one child below
 * the other.
 */
public final class Border extends LinearLayout {

  public Border(int capacity) {
    super(Orientation.VERTICAL, Math.max(capacity, 1));
  }
}
