package app.menu;

import app.model4.OverlayLayout;

/**
 * The menu's frame: the full-screen background with the version line, and the menu's layers over
 * the same area.
 */
public final class Border extends OverlayLayout {

  public Border(int capacity) {
    super(Math.max(capacity, 1));
  }
}
