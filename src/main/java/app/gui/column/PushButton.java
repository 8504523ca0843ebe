/*
 * A button that acts as one option of a SelectList: pushing and releasing it inside its bounds
 * makes it the group's selected entry. On release it plays the theme sound held by its label
 * view's owner and re-enables the previously selected child of group.innerList. It then
 * invalidates the panel's focused element if that lies in the group, stores its own index as
 * selectedIndex and disables the child at that index. dispatchMotion and dispatchHover run the
 * same state machine, one driven by pointerCount and the other by two flags.
 */
package app.gui.column;

import app.callback5.PairPredicate;
import app.error2.ArenaException;
import app.events2.Listener;
import widget.EventSink;
import app.input.PointerTracker;
import app.render.LabelView;
import app.ui.state.EnabledState;
import ui.widget.Widget;
import widget.AbstractContainer;
import widget.Element;

/**
 * Selecting a button re-enables the previously selected button of its group and disables itself.
 */
public final class PushButton extends Widget {

  /** Group this button belongs to. */
  public SelectList group;

  /** Button status. */
  public ButtonState state;

  public String label;

  public PushButton (PairPredicate commandChain) {
    super (commandChain);
  }

  @Override public final void attachTo (EventSink src) {
    // Always throws, so this button must never be attached to a style source.
    throw new ArenaException("Should not be called.", 0);
  }

  @Override public final void detach () {
    state = ButtonState.NORM;
  }

  @Override public final void setActiveRecursive (boolean isCurrent) {
    // do nothing
  }

  @Override public final PairPredicate getContent () {
    return (LabelView) owner;
  }

  @Override public final boolean dispatchMotion (
    int pointer, boolean isTouchscreen, float pressure, int displayX, int displayY, PointerTracker tracker
  )
  {
    // The selected button is disabled and so ignores events; it can be selected again only after
    // another button takes its place.
    if (enabledState == EnabledState.DISABLED) {
      state = ButtonState.NORM;
      return false;
    }

    if (containsPoint(displayX, displayY)) {
      if (state != ButtonState.PUSH) {
        // Inside the bounds a held pointer means PUSH; only a release while already in PUSH
        // selects.
        if (tracker.pointerCount > 0) {
          state = ButtonState.PUSH;
        }
        else {
          state = ButtonState.NORM;
        }
      }
      else if (tracker.pointerCount == 0) {
        state = ButtonState.NORM;
        ((LabelView) owner).owner.theme.play();

        // group must be set, and must hold this button in innerList, before the first release,
        // since both are dereferenced here.
        int lastIndex = group.selectedIndex;
        if (lastIndex >= 0) {
          group.innerList.getChild (lastIndex).onStateChanged(EnabledState.ENABLED);

          // Invalidate the focused element if it lies within the group.
          {
            AbstractContainer root = group.getPanel ();
            if (root != null) {
              Element rootFocus = root.focusedChild;
              if (rootFocus != null && rootFocus.isChildOf(group))
                rootFocus.invalidate();
            }
          }
        }

        group.selectedIndex = group.innerList.indexOfChild(this);
        group.innerList.getChild (group.selectedIndex).onStateChanged(EnabledState.DISABLED);
      }
    }
    else {
      // Leaving the bounds while pushed cancels the push and lets the event pass; every other case
      // consumes it.
      if (state == ButtonState.PUSH) {
        state = ButtonState.NORM;
        return false;
      }
    }
    return true;
  }

  @Override public final boolean dispatchHover (
    boolean inSinceChild, boolean outSinceChild, int displayX, int displayY, PointerTracker tracker
  )
  {
    if (enabledState == EnabledState.DISABLED) {
      state = ButtonState.NORM;
      return false;
    }

    if (containsPoint(displayX, displayY)) {
      if (state != ButtonState.PUSH) {
        // Either flag counts as a held pointer, like pointerCount > 0 in dispatchMotion; with
        // neither flag the button shows a rollover, or selects if it was already pushed.
        if (inSinceChild || outSinceChild) {
          state = ButtonState.PUSH;
        }
        else {
          state = ButtonState.ROLL;
        }
      }
      else if (! inSinceChild && ! outSinceChild) {
        state = ButtonState.NORM;
        ((LabelView) owner).owner.theme.play();

        int lastIndex = group.selectedIndex;
        if (lastIndex >= 0) {
          group.innerList.getChild (lastIndex).onStateChanged(EnabledState.ENABLED);

          // Invalidate the focused element if it lies within the group.
          {
            AbstractContainer root = group.getPanel();
            if (root != null) {
              Element rootFocus = root.focusedChild;
              if (rootFocus != null && rootFocus.isChildOf(group))
                rootFocus.invalidate();
            }
          }
        }

        group.selectedIndex = group.innerList.indexOfChild(this);
        group.innerList.getChild (group.selectedIndex).onStateChanged(EnabledState.DISABLED);
      }
    }
    else {
      if (state == ButtonState.PUSH) {
        state = ButtonState.NORM;
        return false;
      }
    }
    return true;
  }

  @Override public final Listener getSpec() {
    return (LabelView) owner;
  }

}
