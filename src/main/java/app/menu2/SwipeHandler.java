/*
 * Entry in a SwipeGroup that tracks NORM, ROLL and PUSH states from motion and hover input. A
 * press starts inside the entry, and its release inside plays the layout's sound or animation
 * cache, reports the entry's index to the dialog listener and dismisses the dialog. Leaving the
 * entry while pressed cancels the press. A disabled entry returns to NORM and consumes nothing.
 */
package app.menu2;

import widget.EventSink;
import app.effects.WrapperNode;
import app.events2.Event;
import app.events2.Listener;
import app.input.PointerTracker;
import app.callback5.PairPredicate;
import app.layout.ElementLayout;
import app.events2.ItemSource;
import app.ui.state.ButtonState;
import ui.widget.Widget;

public final class SwipeHandler extends Widget {
  public final WrapperNode touchSource;
  public final SwipeGroup group;
  public SwipeMode mode = SwipeMode.NORM;
  public final CharSequence text;

  public SwipeHandler(SwipeGroup group, CharSequence seq, WrapperNode content) {
    // The layout comes from the owning dialog's render context, so the group must already have its
    // owner.
    super(new ElementLayout(group.owner.dialog.getRenderContext()));
    this.group = group;
    this.text = seq;
    this.touchSource = content;
  }

  @Override public final void attachTo(EventSink event) {
    setContent(new ElementLayout(group.owner.dialog.getRenderContext()));
  }

  @Override public final PairPredicate getContent() {
    return (ElementLayout) owner;
  }

  @Override public final ItemSource getSpec() {
    return (ElementLayout) owner;
  }

  @Override public final boolean dispatchMotion(int modifiers, boolean type, float amount, int x, int y, PointerTracker r) {
    if(enabledState != ButtonState.DISABLED) {
      if(containsPoint(x, y)) {
        // A press starts only when a pointer is down inside; otherwise the state returns to NORM.
        if(mode != SwipeMode.PUSH) {
          mode = r.pointerCount > 0 ? SwipeMode.PUSH : SwipeMode.NORM;
        } else if(r.pointerCount == 0) {
          mode = SwipeMode.NORM;
          ((ElementLayout)owner).chartContext.layoutCache.play();
          SwipeGroup runnable = group;
          WidgetListener listener = runnable.owner.dialog.listener;
          if(listener != null) {
            // The host listener is optional; the dialog is dismissed even when it is absent.
            listener.setIndex(runnable.indexOfChild(this));
          }
          runnable.owner.dialog.dismiss();
        }
      } else if(mode == SwipeMode.PUSH) {
        mode = SwipeMode.NORM;
        return false;
      }
      return true;
    }
    // Disabled entries drop any press so re-enabling starts clean.
    mode = SwipeMode.NORM;
    return false;
  }

  @Override public final boolean dispatchHover(boolean nest, boolean hover, int x, int y, PointerTracker r) {
    if(enabledState != ButtonState.DISABLED) {
      if(containsPoint(x, y)) {
        if(mode != SwipeMode.PUSH) {
          // Hover inside without a press gives ROLL; a nest or child hover counts as a press.
          mode = nest || hover ? SwipeMode.PUSH : SwipeMode.ROLL;
        } else if(!(nest || hover)) {
          mode = SwipeMode.NORM;
          ((ElementLayout)owner).chartContext.layoutCache.play();
          SwipeGroup runnable = group;
          WidgetListener listener = runnable.owner.dialog.listener;
          if(listener != null) {
            listener.setIndex(runnable.indexOfChild(this));
          }
          runnable.owner.dialog.dismiss();
        }
      } else if(mode == SwipeMode.PUSH) {
        mode = SwipeMode.NORM;
        return false;
      }
      return true;
    }
    mode = SwipeMode.NORM;
    return false;
  }

  /**
   * Detaching clears any press or hover, so a later attach starts in NORM.
   */
  @Override public final void detach() {
    mode = SwipeMode.NORM;
  }
}
