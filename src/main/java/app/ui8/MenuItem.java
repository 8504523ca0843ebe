/*
 * Pressable step button inside a TabStrip. A press followed by a release inside its bounds adds a
 * step to the owning ItemGroup's value, reached through strip.parent3. The step is the group's
 * mapIndex of this item's index, times 10 while Shift is held and times 10 again while Ctrl is
 * held, clamped by setClampedValue. After each step the layout's placing is played, the strip's
 * enabled states are refreshed, and the group's listener, if any, is refreshed.
 */
package app.ui8;

import app.advice.CompositeLayout;
import app.advice.ViewLayout;
import app.callback5.PairPredicate;
import app.editor.AbstractFontRenderer;
import widget.EventSink;
import app.events2.Listener;
import app.input.PointerTracker;
import app.ui.state.ButtonState;
import ui.widget.Refreshable;
import ui.widget.Widget;

/** Item in top-level menu. */
public final class MenuItem extends Widget {
  public int count;
  /**
   * The item's place in its strip, 0 to 5, that picks its look: 0 to 2 for the first, middle and
   * last of the leading items, 3 to 5 for those of the trailing ones.
   */
  public int pending;
  public PressState state;
  public final TabStrip strip;
  /**
   * True for items counted by ItemGroup.countTrailing, false for those counted by countLeading.
   */
  public final boolean repeatable;
  /**
   * Not a position in the strip: the raw input to mapIndex for the step size.
   */
  public final int index;
  public final String label;
  public MenuItem(TabStrip owner, boolean repeatable, int index, String label) {
    // Takes its style from the owner layout of the strip's parent3, so the strip must already be
    // linked to its group.
    CompositeLayout layout = (CompositeLayout)owner.parent3.owner;
    super(new ViewLayout(layout));
    this.state = PressState.NORM;
    this.strip = owner;
    this.repeatable = repeatable;
    this.index = index;
    this.label = label;
  }
  @Override public final void attachTo(EventSink spec) {
    this.setContent(new ViewLayout((CompositeLayout)this.strip.parent3.owner));
  }
  @Override public final void detach() {
    this.state = PressState.NORM;
  }
  @Override public final PairPredicate getContent() {
    return (ViewLayout)this.owner;
  }
  public final void scrollByStep() {
    TabStrip owner = this.strip;
    ItemGroup parent = owner.parent3;
    int step1 = parent.mapIndex(this.index);
    // For example, if mapIndex gives 1: Shift alone gives 10, Ctrl alone gives 10, and both give
    // 100. A negative result steps the value down.
    int step2 = AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown() ? step1 * 10 : step1;
    if(AbstractFontRenderer.getActiveScreen().eventBus.isCtrlDown()) step2 *= 10;
    parent.setClampedValue(parent.value + step2);
    ((ViewLayout)this.owner).layout.placing.play();
    TabStrip.updateEnabledStates(owner);
    Refreshable listener;
    if((listener = parent.listener) != null) listener.refresh();
  }
  /**
   * A press is an event inside the bounds with pointers down; the step fires on the next event
   * inside the bounds with none down. Moving out while pushed cancels without stepping and returns
   * false, so the event is not consumed.
   */
  @Override public final boolean dispatchMotion(int pointer, boolean down, float pressure, int x, int y, PointerTracker tracker) {
    if(this.enabledState != ButtonState.DISABLED) {
      if (this.containsPoint(x, y)) {
        if (this.state != PressState.PUSH) {
          if (tracker.pointerCount > 0)
            this.state = PressState.PUSH;
          else
            this.state = PressState.NORM;
        } else if(tracker.pointerCount == 0){
          this.state = PressState.NORM;
          this.scrollByStep();
        }
      }
      else if(this.state == PressState.PUSH) {
        this.state = PressState.NORM;
        return false;
      }
      return true;
    }

    this.state = PressState.NORM;
    return false;
  }
  /**
   * Same press and release flow as dispatchMotion, with in or moved standing for pointers down.
   */
  @Override public final boolean dispatchHover(boolean in, boolean moved, int x, int y, PointerTracker tracker) {
    if(this.enabledState != ButtonState.DISABLED) {
      if (this.containsPoint(x, y)) {
        if (this.state != PressState.PUSH) {
          if (in || moved)
            this.state = PressState.PUSH;
          else
            this.state = PressState.ROLL;
        } else if(!in && !moved){
          this.state = PressState.NORM;
          this.scrollByStep();
        }
      }
      else if(this.state == PressState.PUSH) {
        this.state = PressState.NORM;
        return false;
      }
      return true;
    }

    this.state = PressState.NORM;
    return false;
  }

  @Override public final Listener getSpec() {
    return (ViewLayout)this.owner;
  }
}
