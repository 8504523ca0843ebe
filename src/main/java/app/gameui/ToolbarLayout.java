package app.gameui;

/**
 * Positioning of a toolbar that is laid out as a whole: every child shares the toolbar's own
 * origin, so a point is translated into the toolbar's coordinates whichever child asks.
 */
public final class ToolbarLayout {

  private ToolbarLayout() {
  }

  /** The x of the global point (x, y) in the toolbar's own coordinates. */
  public static int toRelativeX(Toolbar toolbar, int x, int y) {
    return toolbar.toLocalX(x, y);
  }

  /** The y of the global point (x, y) in the toolbar's own coordinates. */
  public static int toRelativeY(Toolbar toolbar, int x, int y) {
    return toolbar.toLocalY(x, y);
  }
}
