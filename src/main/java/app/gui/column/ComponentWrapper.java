/*
 * Wraps one child element in a frame whose sizes come from the owner renderer, and the renderer
 * type depends on kind. Kind 0 casts the owner to SimpleBoxRenderer and any other value casts it
 * to PaddedBoxRenderer. Every measuring method uses the renderer's padding size as a floor and
 * adds the bounds insets around the child's own measure. layoutChildren places the child inside
 * those insets. Pointer motion and hover are consumed whenever the wrapper is not disabled, and no
 * state is kept.
 */
package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.counter.SyncCounter;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.render.AbstractBoxRenderer;
import app.render.PaddedBoxRenderer;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.EnabledState;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Single-child wrapper. With {@code kind} 0 it uses a box style and also hits its own bounds;
 * any other kind uses the padded style.
 */
public class ComponentWrapper extends SingleChildGroup {
  /**
   * Selects the renderer type for attachTo, childAt and the cast helpers, so it must match the
   * owner's actual class or those casts throw ClassCastException. Calling the two-argument
   * constructor directly leaves it at the default 0.
   */
  public int kind;

  public ComponentWrapper (ExtendedPairPredicate renderChain, int kind) {
    // Set before the super constructor runs, as methods dispatch on kind.
    this.kind = kind;
    super (renderChain);
  }

  /**
   * Assigns kind, then delegates to the two-argument constructor, which adds element as the child
   * only when it is not null.
   */
  public ComponentWrapper (SyncCounter layoutNode, Element element, int kind) {
    this.kind = kind;
    this (layoutNode, element);
  }

  public ComponentWrapper (SyncCounter layoutNode, Element element) {
    super (layoutNode);
    if (element != null) {
      super.setSingleChild (element);
    }
  }

  /**
   * Uses kind 1 with a padded renderer built by the style parser in Diagnostics.currentGame, which
   * must be an AbstractStyleParser or the cast throws.
   */
  public ComponentWrapper (Element element) {
    this.kind = 1;
    this (((AbstractStyleParser) Diagnostics.currentGame).createN2(), element);
  }

  @Override
  public final void attachTo (EventSink src) {
    // Kind 0 looks up the simple box factory under SimpleBoxRenderer.TYPE and wraps it in a new
    // renderer; every other kind takes the style's renderer from createN2.
    switch (kind) {
      case 0: {
        var style = (AbstractStyleParser) src;
        replaceModel (src, new SimpleBoxRenderer (
          (SimpleBoxFactory) style.lookup (SimpleBoxRenderer.TYPE)));
        break;
      }
      default: {
        var style = (AbstractStyleParser) src;
        replaceModel (style, style.createN2());
        break;
      }
    }
  }

  @Override public Element childAt (int displayX, int displayY) {
    switch (kind) {
      case 0: {
          // A child hit wins. Otherwise any point in the half-open rectangle from 0,0 to
          // width,height returns the wrapper itself; e.g. with width 50, x 49 hits the wrapper and
          // x 50 gives null.
          var matchedElement = super.childAt(displayX, displayY);
          if (matchedElement == null) {
            if (displayX < 0 || displayY < 0 || displayX >= width || displayY >= height)
              matchedElement = null;
            else
              matchedElement = this;
          }
          return matchedElement;
      }
      default: {
        return super.childAt (displayX, displayY);
      }
    }
  }

  /**
   * With no child, or a child that is INVISIBLE_GONE, the result is padding.width alone. Otherwise
   * the child is measured at the height left after the top and bottom insets, and the left and
   * right insets are added. Example: padding.width 20, insets left 4, right 6, top 2, bottom 3,
   * displayHeight 50. The child is measured at 45 and answers 30, so the result is max(20, 40) =
   * 40.
   */
  @Override public final int measurePreferredWidth (int displayHeight) {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((AbstractBoxRenderer) getLayoutInfo ()).padding.width;
    else {
      return Math.max (
        ((AbstractBoxRenderer) getLayoutInfo ()).padding.width,
        child.measurePreferredWidth (
          displayHeight - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.top - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.bottom
        ) + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.left + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.right
      );
    }
  }

  /**
   * Despite its name this works on the vertical axis: padding.height is the floor and the top and
   * bottom insets are added to the child's value.
   */
  @Override public final int getMarginLeft () {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((AbstractBoxRenderer) getLayoutInfo ()).padding.height;
    else {
      return Math.max (
        ((AbstractBoxRenderer) getLayoutInfo ()).padding.height,
        child.getMarginLeft ()
          + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.top + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.bottom
      );
    }
  }

  @Override public final int measurePreferredHeight (int displayWidth) {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((AbstractBoxRenderer) getLayoutInfo ()).padding.height;
    else {
      return Math.max (
        ((AbstractBoxRenderer) getLayoutInfo ()).padding.height,
        child.measurePreferredHeight (displayWidth - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.left - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.right)
          + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.top + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.bottom
      );
    }
  }

  @Override public final int getMaxWidth () {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((AbstractBoxRenderer) getLayoutInfo ()).padding.width;
    else {
      return Math.max (
        ((AbstractBoxRenderer) getLayoutInfo ()).padding.width,
        child.getMaxWidth ()
          + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.left + ((AbstractBoxRenderer) getLayoutInfo ()).bounds.right
      );
    }
  }

  /**
   * The size is stored even when there is no child. E.g. 100 by 40 with insets left 4, right 6,
   * top 2, bottom 3 places the child at 4,2 with size 90 by 35.
   */
  @Override public final void layoutChildren (int displayWidth, int displayHeight) {
    this.width = displayWidth;
    this.height = displayHeight;
    if (child == null)
      return;

    int contentLeft = ((AbstractBoxRenderer) getLayoutInfo ()).bounds.left;
    int contentRight = displayWidth - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.right;
    int contentTop = ((AbstractBoxRenderer) getLayoutInfo ()).bounds.top;
    int contentBottom = displayHeight - ((AbstractBoxRenderer) getLayoutInfo ()).bounds.bottom;
    child.setBounds (
      contentLeft, contentTop,
      contentRight - contentLeft,
      contentBottom - contentTop
    );
  }

  @Override public final Element getSingleChild () {
    return child;
  }

  @Override public final ChainedPairPredicate getContentModel() {
    switch (kind) {
      case 0: {
        return (SimpleBoxRenderer) getLayoutNode();
      }
      default: {
        return (PaddedBoxRenderer) getLayoutNode();
      }
    }
  }

  @Override public final Listener getSpec() {
    switch (kind) {
      case 0: {
        return (SimpleBoxRenderer) getLayoutNode();
      }
      default: {
        return (PaddedBoxRenderer) getLayoutNode();
      }
    }
  }

  @Override public boolean dispatchMotion (int pointer, boolean isTouchscreen, float pressure, int displayX, int displayY, PointerTracker tracker) {
    return enabledState != EnabledState.DISABLED;
  }

  @Override public boolean dispatchHover (boolean newIn, boolean newOut, int displayX, int displayY, PointerTracker tracker) {
    return enabledState != EnabledState.DISABLED;
  }

  public final SyncCounter getLayoutNode () {
    return (SyncCounter) owner;
  }

  /**
   * Uses the same kind switch as getContentModel and getSpec, so all three return the owner under
   * one type.
   */
  public final SyncCounter getLayoutInfo () {
    switch (kind) {
      case 0: {
        return (SimpleBoxRenderer) getLayoutNode();
      }
      default: {
        return (PaddedBoxRenderer) getLayoutNode();
      }
    }
  }

}
