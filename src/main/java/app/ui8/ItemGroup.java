/*
 * Holds an integer value kept between a lower and an upper bound, plus a single TabStrip child of
 * MenuItem buttons that step it. Items are leading or trailing according to their repeatable flag.
 * Input, rendering, updates and bounds pass straight to the strip. Size queries take the larger of
 * the owner layout's minimum size and the strip's own measure. Any real change of value or bound
 * calls TabStrip.updateEnabledStates on the strip.
 */
package app.ui8;

import app.advice.CompositeLayout;
import app.advice.SpanLayout;
import app.callback5.PairPredicate;
import app.math.MathUtil;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.Refreshable;
import ui.widget.TimeFormatter;
import ui.widget.Widget;
import widget.Element;

/** Container of top-level menu. */
public class ItemGroup extends Widget implements widget.Widget {
  /**
   * value is clamped only when set through setClampedValue; moving minimum or maximum later does
   * not pull it back into range.
   */
  public int value, minimum, maximum;
  /**
   * The group's only child: getChild ignores its index and getChildCount is 1.
   */
  public final TabStrip content;
  /**
   * Mirrors the last flag given to setActiveRecursive.
   */
  public boolean selectable;
  public TimeFormatter style;
  /**
   * Refreshed by MenuItem after every step; may be null.
   */
  public Refreshable listener;
  public ItemGroup(CompositeLayout layout) {
    super(layout);
    this.selectable = false;
    // The strip gets its own SpanLayout over the same layout, with this group as its owner.
    this.content = new TabStrip(new SpanLayout(layout, 0), this);
    this.style = TimeFormatter.HANDLER;
    this.setMinWidth(0);
    this.setAlignment(0);
    this.setClampedValue(0);
  }
  /**
   * Restyles itself first, then the strip with the same spec.
   */
  @Override public final void attachTo(EventSink spec){
    this.setContent(new CompositeLayout((AbstractStyleParser)spec));
    this.content.attachTo(spec);
  }
  @Override public final void setActiveRecursive(boolean active) {
    if(active != this.selectable) {
      this.selectable = active;

      for(int i = 0; i < this.content.children.size; ++i) {
        if(this.content.getChild(i) instanceof MenuItem) {
          ((MenuItem)this.content.getChild(i)).getClass();
          ((MenuItem)this.content.getChild(i)).getClass();
        }
      }
    }
    // The strip is told even when the flag did not change.
    this.content.setActiveRecursive(active);
  }
  @Override public final void render(Batch canvas) {
    super.render(canvas);
    this.content.render(canvas);
  }
  @Override public final void renderContent(Batch canvas) {
    super.renderContent(canvas);
    this.content.renderContent(canvas);
  }
  @Override public final boolean dispatchKeyTyped(MultiListener ie, char key) { return this.content.dispatchKeyTyped(ie, key); }
  @Override public final boolean onScroll(float amount) { return this.content.onScroll(amount); }
  /**
   * Only MenuItem children count, so both counts ignore any other child of the strip.
   */
  public final int countLeading() {
    int sum = 0;
    for(int i = 0; i < this.content.children.size; ++i) {
      Element q = this.content.getChild(i);
      if(q instanceof MenuItem && !((MenuItem)q).repeatable) ++sum;
    }
    return sum;
  }
  public final int countTrailing() {
    int sum = 0;
    for(int i = 0; i < this.content.children.size; ++i) {
      Element q = this.content.getChild(i);
      if(q instanceof MenuItem && ((MenuItem)q).repeatable) ++sum;
    }
    return sum;
  }
  /**
   * Stores the lower clamp bound and refreshes the strip only on a real change.
   */
  public final void setMinWidth(int minWidth) {
    if(minWidth != this.minimum) {
      this.minimum = minWidth;
      TabStrip.updateEnabledStates(this.content);
    }
  }
  /**
   * Stores the upper clamp bound used by setClampedValue.
   */
  public final void setAlignment(int alignment) {
    if(alignment != this.maximum) {
      this.maximum = alignment;
      TabStrip.updateEnabledStates(this.content);
    }
  }
  @Override public final Element getChild(int i) { return this.content; }
  @Override public final int getChildCount() { return 1; }
  /**
   * Identity here; a subclass can override it to turn a MenuItem's index into a different step,
   * since scrollByStep adds its result to value.
   */
  public int mapIndex(int index) { return index; }
  @Override public void update(Clock delta) { this.content.update(delta); }
  @Override public final boolean dispatchEvent(MultiListener ie, KeyCode key, boolean in) { return this.content.dispatchEvent(ie, key, in); }
  @Override public final PairPredicate getContent() {
    return (CompositeLayout) this.owner;
  }
  /**
   * Applies the new button state here, then pushes it down to the strip.
   */
  @Override public final void onStateChanged(ButtonState state) {
    super.onStateChanged(state);
    this.content.setEnabledState(state);
  }
  /**
   * index is the new item's input to mapIndex, not its place in the strip.
   */
  public final void insertItemBefore(int index, String label) {
    TabStrip tabStrip = this.content;
    int leading = this.countLeading();
    tabStrip.addChildAt(leading - this.countLeading(), new MenuItem(tabStrip, false, index, label), false);
    TabStrip.assignEdgeFlags(tabStrip);
    this.requestLayout();
  }
  public final void insertItemAfter(int index, String label) {
    TabStrip tabStrip = this.content;
    int trailing = this.countTrailing();
    tabStrip.addChildAt(trailing + 1 + this.countLeading(), new MenuItem(tabStrip, true, index, label), false);
    TabStrip.assignEdgeFlags(tabStrip);
    this.requestLayout();
  }
  /**
   * The change test runs on the unclamped input. With bounds 0 and 10 and value 10,
   * setClampedValue(15) clamps back to 10 but still updates the strip, while setClampedValue(10)
   * does nothing.
   */
  public final void setClampedValue(int newValue) {
    if (newValue != this.value) {
      this.value = MathUtil.clamp(newValue, this.minimum, this.maximum);
      TabStrip.updateEnabledStates(this.content);
    }
  }

  /**
   * For example, an owner minimum width of 40 and a strip width of 55 give 55.
   */
  @Override public final int measurePreferredWidth(int maxWidth) {
    int rootWidth = ((CompositeLayout)this.owner).minimumSize.width;
    int contentWidth = this.content.measurePreferredWidth(maxWidth);
    return Math.max(rootWidth, contentWidth);
  }
  @Override public final int getMarginLeft() {
    int rootLeftMargin = ((CompositeLayout)this.owner).minimumSize.height;
    int contentLeftMargin = this.content.getMarginLeft();
    return Math.max(rootLeftMargin, contentLeftMargin);
  }
  /**
   * Same rule as the width: the owner's minimum height or the strip's measure, whichever is
   * larger.
   */
  @Override public final int measurePreferredHeight(int maxHeight) {
    int rootHeight = ((CompositeLayout)this.owner).minimumSize.height;
    int contentHeight = this.content.measurePreferredHeight(maxHeight);
    return Math.max(rootHeight, contentHeight);
  }
  @Override public final int getMaxWidth() {
    int rootMaxWidth = ((CompositeLayout)this.owner).minimumSize.width;
    int contentMaxWidth = this.content.getMaxWidth();
    return Math.max(rootMaxWidth, contentMaxWidth);
  }
  /**
   * Outside this group's bounds the strip is not asked at all; inside, the result is whatever the
   * strip finds, or null.
   */
  @Override public final Element childAt(int i, int j) {
    if(this.containsPoint(i, j)) {
      Element childAt = this.content.childAt(i, j);
      if (childAt != null)
        return childAt;
    }

    return null;
  }
  @Override public final boolean dispatchMotion(int pointer, boolean down, float pressure, int x, int y, PointerTracker tracker) {
    this.content.getClass();
    return false;
  }
  @Override public final boolean dispatchHover(boolean in, boolean moved, int x, int y, PointerTracker tracker) {
    this.content.getClass();
    return false;
  }
  /**
   * The strip fills exactly the group's bounds.
   */
  @Override public final void setBounds(int i, int j, int width, int height) { super.setBounds(i, j, width, height); this.content.setBounds(i, j, width, height); }
  @Override public final void detach() {
    this.content.getClass();
  }
  @Override public final Listener getSpec() { return (CompositeLayout)this.owner; }
}
