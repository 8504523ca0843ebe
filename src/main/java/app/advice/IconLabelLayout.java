/*
 * Builds a scroll-bar delegate from a skin. The public constructor looks up the entry stored under
 * SOURCE_KEY, casts it to TypedFactory, and passes its factory to the superclass while keeping its
 * context as source. handleNode later records the node it is given as the container.
 */
package app.advice;

import app.holder.ExtendedMarker;
import app.render.SliderFactory;
import app.skin.AbstractStyleParser;
import app.ui8.BaseMenu;
import app.ui12.MultiCallback;
import widget.Widget;

/** Icon label layout. */
public final class IconLabelLayout extends ScrollBarDelegate implements ExtendedMarker {

  /** The constant SOURCE_KEY. */
  public static final MultiCallback SOURCE_KEY = new MultiCallback(26);
  public final SliderFactory source;

  /**
   * Instantiates a new icon label layout.
   *
   * @param skin the skin
   */
  public IconLabelLayout(final AbstractStyleParser skin) {
    this((TypedFactory) skin.lookup(SOURCE_KEY));
  }

  private IconLabelLayout(final TypedFactory factory) {
    super(factory.factory);
    this.source = factory.context;
  }

  @Override
  public final void handleNode(final Widget widget) {
    // The cast throws ClassCastException unless the widget is a BaseMenu.
    this.container = (BaseMenu) widget;
  }
}
