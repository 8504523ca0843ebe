/*
 * Swaps the child it shows for another with timed animations. The child being replaced plays
 * outTransition while the new one plays inTransition, and both are measured from transitionStart
 * on the app clock. The children list holds at most the outgoing child at index 0, with the
 * current child last. transitionTo starts a swap. update ends it by detaching the outgoing child
 * and settling the state, then notifies the listener. While a swap runs, hit tests find nothing
 * and render draws nothing, leaving all drawing to renderContent.
 */
package app.model4;

import app.animation.SlideEffect;
import app.checkout.UploadTask;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.gui.column.DraggableComponent;
import app.graphics.Batch;
import app.graphics.Clock;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import plural.core.PluralRuleBase;
import plural.core.RangePluralRule;
import timeline.Timeline;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;
import views.Panel;
import widget.AbstractContainer;
import app.render3.BlockHandlerZ0;
import app.render3.FenceTypeProvider;

public class TransitionNode extends WidgetGroup {
  public Timeline inTransition;
  public Timeline outTransition;
  public Element outgoing;
  public int pivotX, pivotY;

  /**
   * Long.MIN_VALUE means idle with no child, and Long.MAX_VALUE means settled, with a child shown
   * or placed by reset. Any other value is the app time at which the running transition began.
   */
  public long transitionStart;

  /**
   * Optional; update tells it once when each transition finishes.
   */
  public TransitionListener listener;

  public TransitionNode() {
    this(createModel());
  }

  public TransitionNode(RangePluralRule model) {
    // Without timelines, both directions use Timeline.EMPTY.
    this(model, Timeline.EMPTY, Timeline.EMPTY);
  }

  public TransitionNode(SlideEffect timeline) {
    this(createModel(), timeline, timeline);
  }

  public TransitionNode(
      RangePluralRule model, Timeline in, Timeline out) {
    super(model, 2);
    inTransition = in;
    outTransition = out;
    // A new node starts idle.
    transitionStart = Long.MIN_VALUE;
    pivotX = 0;
    pivotY = 0;
  }

  /** Resolves the default style, then builds a fresh model. */
  private static BlockHandlerZ0 createModel() {
    AbstractStyleParser parser = (AbstractStyleParser)Diagnostics.currentGame;
    FenceTypeProvider fent = (FenceTypeProvider)parser.lookup(BlockHandlerZ0.KEY);
    return new BlockHandlerZ0();
  }

  /**
   * Nothing happens when child is already the last child and is not the one fading out, so
   * repeated calls with the current child restart nothing.
   */
  public final void transitionTo(Element child) {
    ObjectList children = this.children;
    int n = children.size;

    //Don't do anything if trying to add current. 
    if (      (n < 1) || 
        (getChild(n-1) != child) ||
        (child == outgoing )) {
      // Trims to one child by removing from the front, which keeps the most recent. A pending
      // incoming child from an unfinished swap therefore becomes the new outgoing one.
      while (children.size > 1) {
        removeChildAt(0);
      }
      n = children.size;
      //Fade out the current child, if any; cap at 1 element.
      Element client = n > 0 ? getChild(0) : null;
      outgoing = client;
      //Re-adding the current child: detach it instead of fading it out.
      if (child == client && child != null) {
        detachChild(client);
        outgoing = null;
      }

      // For example, with children [A], transitionTo(B) leaves [A, B] with A outgoing and starts
      // the clock, while transitionTo(null) leaves A fading out alone.
      if (child != null) {
        appendChild(child);
        transitionStart = ConfigReport.getApp().getTime();
      }
      else if (outgoing != null ){
        transitionStart = ConfigReport.getApp().getTime();
      }
      else {
        // Nothing is shown and nothing is fading out, so the node goes idle.
        transitionStart = Long.MIN_VALUE;
      } 
    }

  }

  /** Transitions to the given child; the HUD shows its panels this way. */
  public final void show(Element child) {
    transitionTo(child);
  }

  /** Transitions the current child out, leaving the node empty. */
  public final void hide() {
    transitionTo(null);
  }

  /**
   * Starts the current child fading out with no replacement. Because the last child then equals
   * outgoing, getOutgoingChild returns null.
   */
  public final void resetCurrent() {
    ObjectList children = this.children;
    int n = children.size;

    while (children.size > 1) {
      removeChildAt(0);
    }

    n = children.size;
    Element client = n > 0 ? getChild(0) : null;
    outgoing = client;
    if(outgoing != null) {
      transitionStart = ConfigReport.getApp().getTime();
    } else {
      transitionStart = Long.MIN_VALUE;
    }
  }

  /**
   * Returns the last child unless it is the one fading out. During a swap this is the incoming
   * child, and after hide it is null.
   */
  public final Element getOutgoingChild() {
    Element result;
    ObjectList children = this.children;
    int n = children.size;
    if (n > 0) {
      result = getChild(n-1);
      if (result == outgoing) {
        result = null;
      }
    }
    else {
      result = null;
    }
    return result;
  }

  /**
   * Switches at once, without animation; MAX_VALUE marks the node settled even when child is null.
   */
  public final void reset(Element child) {
    outgoing = null;

    transitionStart = Long.MAX_VALUE;

    removeAllChildren();
    if (child != null) {
      appendChild(child);
    }
  }

  //---------------------------------------------------------------------------
  // Overridden UI callbacks
  //---------------------------------------------------------------------------

  @Override public final RangePluralRule getLayoutContext() {
    return (RangePluralRule)(PluralRuleBase)owner;
  }

  @Override public final void attachTo(EventSink context) {
    AbstractStyleParser parser = (AbstractStyleParser)context;
    // Resolved for its type check only; the model is built without it.
    FenceTypeProvider fent = (FenceTypeProvider)parser.lookup(BlockHandlerZ0.KEY);
    replaceModel(parser, new BlockHandlerZ0());
  }

  /**
   * Hit tests pass through only when no transition is running.
   */
  @Override public final Element childAt(int x, int y) {
    long transition = transitionStart;
    Element result;
    if ((transition == Long.MIN_VALUE) ||
        (transition == Long.MAX_VALUE)) {
      result = super.childAt(x, y);
    }
    else {
      result = null;
    }
    return result;
  }

  /**
   * The model's measure is widened to the current child's when that child is present and not gone;
   * the child fading out is not measured.
   */
  @Override public final int measurePreferredWidth(int height) {
    Element widget = getOutgoingChild();
    int margins =  getLayoutContext().measurePreferredWidth(height);
    if ((widget != null) &&
        (widget.getVisibility() != Visibility.INVISIBLE_GONE)) {
      int width2 = widget.measurePreferredWidth(height);
      margins =  Math.max(margins, width2);
    }
    return margins;
  }

  @Override public final int getMarginLeft() {
    Element widget = getOutgoingChild();
    int n =  getLayoutContext().getMarginLeft();
    if ((widget != null) &&
        (widget.getVisibility() != Visibility.INVISIBLE_GONE)) {
      int n2 = widget.getMarginLeft();
      n =  Math.max(n, n2);
    }
    return n;
  }

  @Override public final int measurePreferredHeight(int width) {
    Element widget = getOutgoingChild();
    int margins =  getLayoutContext().measurePreferredHeight(width);
    if ((widget != null) &&
        (widget.getVisibility() != Visibility.INVISIBLE_GONE)) {
      int height2 = widget.measurePreferredHeight(width);
      margins =  Math.max(margins, height2);
    }
    return margins;
  }

  @Override public final int getMaxWidth() {
    Element widget = getOutgoingChild();
    int n =  getLayoutContext().getMaxWidth();
    if ((widget != null) &&
        (widget.getVisibility() != Visibility.INVISIBLE_GONE)) {
      int n2 = widget.getMaxWidth();
      n =  Math.max(n, n2);
    }
    return n;
  }

  /**
   * During a transition, all drawing is left to renderContent.
   */
  @Override public final void render(Batch batch) {
    long transition = transitionStart;
    if ((transition == Long.MIN_VALUE) ||
        (transition == Long.MAX_VALUE)) {
      super.render(batch);
    }
  }

  @Override public final void renderContent(Batch batch) {
    long transition = transitionStart;
    if ((transition == Long.MIN_VALUE) ||
        (transition == Long.MAX_VALUE)) {
      super.renderContent(batch);
    } else {
      AbstractContainer panel = this.getPanel();
      // Elapsed app time since the swap began; the in timeline uses it counting forward.
      final long delta = ConfigReport.getApp().getTime() - this.transitionStart;

      final int panelX = panel.width;
      final int panelY = panel.height;

      final int x = this.computeAbsoluteX(0, 0);
      final int y = this.computeAbsoluteY(0, 0);
      final int width = this.width;
      final int height = this.height;

      if (outgoing != null) {
        // The out timeline counts down: a duration of 300 at delta 100 gives 200, reaching 0 when
        // the out phase ends.
        final long outTime = outTransition.getDuration() - delta;
        outTransition.draw(batch, outTime, panelX, panelY, 
            x, y, width, height, pivotX, pivotY);
        // Each child is drawn between its timeline's draw and drawAt calls, which receive the same
        // time value.
        outgoing.render(batch);
        outgoing.renderContent(batch);
        outTransition.drawAt(batch, outTime);
      }

      // This local shadows the field and holds the current child, which gets the in timeline.
      final Element outgoing = getOutgoingChild();

      if (outgoing != null) {
        inTransition.draw(batch, delta, panelX, panelY,
            x, y, width, height, pivotX, pivotY);
        outgoing.render(batch);
        outgoing.renderContent(batch);
        inTransition.drawAt(batch, delta);
      }
    }
  }

  /**
   * Only the current child is sized; the outgoing child keeps its last bounds.
   */
  @Override public final void layoutChildren(int width, int height) {
    this.width  = width;
    this.height = height;

    Element widget = getOutgoingChild();
    if (widget != null) {
      widget.setBounds(0, 0, width, height);
    }
  }

  //---------------------------------------------------------------------------
  // Nonstatic methods
  //---------------------------------------------------------------------------

  @Override public final boolean attachChildTo(
                             DraggableComponent droppable, ViewGroup destChild,
                             int childAbsX, int childAbsY,
                             ViewState stateProcessor, UploadTask callback) {
    // Dropping onto this node is refused.
    Diagnostics.logDebug("Attachment not supported for GUIXPose (implement as needed).");
    return false;
  }

  //---------------------------------------------------------------------------
  // Overridden ui.animation methods
  //---------------------------------------------------------------------------

  @Override public final void update(Clock synchronizer) {
    // The parent update runs first, then the transition clock is checked.
    super.update(synchronizer);
    long transition = transitionStart;
    if ((transition != Long.MIN_VALUE) &&
        (transition != Long.MAX_VALUE)) {
      final long delta = ConfigReport.getApp().getTime() - this.transitionStart;

      final long inTotal = inTransition.getDuration();
      final long outTotal = outTransition.getDuration();

      // With an in duration of 200 and an out duration of 300, delta 250 keeps the outgoing child,
      // and delta 300 detaches it and ends the transition.
      if (delta >= outTotal && outgoing != null) {
        detachChild(outgoing);
        outgoing = null;
      }

      // Settling moves transitionStart to a sentinel, so this block and the listener call run once
      // per transition.
      if ((delta >= outTotal) && (delta >= inTotal)) {
        Element current = getOutgoingChild();
        if (current != null) {
          transitionStart = Long.MAX_VALUE;
        }
        else {
          transitionStart = Long.MIN_VALUE;
        }

        TransitionListener callback = listener;
        if (callback != null) {
          callback.onStateChanged(current != null);
        }
      }
    }
  }

  @Override public final Listener getSpec() {
    return getLayoutContext();
  }
}
