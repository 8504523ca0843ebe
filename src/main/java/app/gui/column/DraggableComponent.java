/*
 * Wraps one child and lets the user drag it between ViewGroup containers. A press in the frame
 * band set by the renderer's dragged insets calls dragTo while dragState is not yet DRAG, which
 * records the grab offset, the size and the source index. Later moves ask dragHandler for a drop
 * target and let that target judge a proposed rectangle. endDrag reports the current and original
 * index to dragHandler.onChange and clears the drag data. While dragging, render marks the vacated
 * slot, renderContent draws the component at the pointer, and update scrolls the nearest scroller
 * and rescales the grab offset.
 */
package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.checkout.UploadTask;
import app.counter.LimitedCounter;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.geometry2.Point;
import app.geometry2.Size;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.render.SliderRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.EnabledState;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

public class DraggableComponent extends SingleChildGroup {

  /**
   * Supplies the drop target search, the two drop checks and the onChange callback used by
   * endDrag.
   */
  public final DragHandler dragHandler;

  // Values: NORM, ROLL, DRAG.
  public ItemMode dragState = ItemMode.NORM;

  // Drag data. Only valid if dragState == ItemMode.DRAG.
  public final Point dragOffset = Point.of(0, 0);
  /**
   * Size at the moment the grab offset was last computed; update compares it with the current
   * size.
   */
  public final Size startSize = Size.of(0, 0);
  /**
   * Grab point as a whole percentage of the size, so update can rescale dragOffset; e.g. a press
   * at x 50 with width 200 stores 25.
   */
  public final Size offsetPercent = Size.of(0, 0);
  /**
   * Last pointer position from computeAbsoluteX and computeAbsoluteY, read by renderContent and by
   * the scrolling in update.
   */
  public final Point pointerPosition = Point.of(0, 0);
  public ViewGroup dropTarget = null;
  /**
   * Index of this component in its parent at drag start, reported by endDrag as the old index; -1
   * when no drag is running.
   */
  public int sourceIndex = -1;
  /**
   * Proposed drop rectangle in the target's local coordinates, refilled on every move.
   */
  public final ViewState dropInfo = new ViewState();
  public final UploadTask dropTask = new UploadTask();
  /**
   * Clock seconds at the previous update, giving the time step passed to fling.
   */
  public double lastEventTime = 0f;


  public DraggableComponent (SliderRenderer shape, DragHandler dragHandler, Element element) {
    super(shape);
    this.dragHandler = dragHandler;
    super.setSingleChild(element);
  }

  /**
   * Returns the widget itself when it is a ScrollerBase, otherwise walks up the parents; a null
   * input or no scroller on the way yields null.
   */
  public static ScrollerBase findContainer (Widget widget) {
    if (widget == null)
      return null;
    else if (widget instanceof ScrollerBase)
      return (ScrollerBase) widget;
    else
      return findContainer (widget.getParent());
  }

  @Override public void attachTo (EventSink src) {
    var style = (AbstractStyleParser) src;
    replaceModel (style, style.createSlider ());
  }

  /**
   * Tests the full bounds without the drag margin, so the frame itself is hit when no child claims
   * the point.
   */
  @Override public final Element childAt (int displayX, int displayY) {
    if (isInside(displayX, displayY, false)) {
      Element matchedChild = super.childAt (displayX, displayY);
      return matchedChild == null ? this : matchedChild;
    }
    return null;
  }

  /**
   * The renderer's minimum is the floor and its padding insets surround the child, as in the other
   * measuring methods; e.g. minimum.width 30, padding left and right 5 and a child width of 40
   * give max(30, 50) = 50.
   */
  @Override public final int measurePreferredWidth (int displayHeight) {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((SliderRenderer) getLayoutNode ()).minimum.width;
    else {
      return Math.max (
        ((SliderRenderer) getLayoutNode ()).minimum.width,
        child.measurePreferredWidth (
          displayHeight - ((SliderRenderer) getLayoutNode ()).padding.top - ((SliderRenderer) getLayoutNode ()).padding.bottom)
          + ((SliderRenderer) getLayoutNode ()).padding.left + ((SliderRenderer) getLayoutNode ()).padding.right
      );
    }
  }

  @Override public final int getMarginLeft () {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((SliderRenderer) getLayoutNode ()).minimum.height;
    else {
      return Math.max (
        ((SliderRenderer) getLayoutNode ()).minimum.height,
        child.getMarginLeft ()
          + ((SliderRenderer) getLayoutNode ()).padding.top + ((SliderRenderer) getLayoutNode ()).padding.bottom
      );
    }
  }

  /**
   * Ends a running drag so the move is still reported before the state returns to NORM.
   */
  @Override public final void detach () {
    if (dragState == ItemMode.DRAG)
      endDrag ();
    dragState = ItemMode.NORM;
  }

  @Override public final int measurePreferredHeight (int displayWidth) {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((SliderRenderer) getLayoutNode ()).minimum.height;
    else {
      return Math.max (
        ((SliderRenderer) getLayoutNode ()).minimum.height,
        child.measurePreferredHeight (displayWidth - ((SliderRenderer) getLayoutNode ()).padding.left - ((SliderRenderer) getLayoutNode ()).padding.right)
          + ((SliderRenderer) getLayoutNode ()).padding.top + ((SliderRenderer) getLayoutNode ()).padding.bottom
      );
    }
  }

  @Override public final int getMaxWidth () {
    if (child == null || child.getVisibility () == Visibility.INVISIBLE_GONE)
      return ((SliderRenderer) getLayoutNode ()).minimum.width;
    else {
      return Math.max (
        ((SliderRenderer) getLayoutNode ()).minimum.width,
        child.getMaxWidth ()
          + ((SliderRenderer) getLayoutNode ()).padding.left + ((SliderRenderer) getLayoutNode ()).padding.right
      );
    }
  }

  /**
   * While dragging, only the disabled drawable is drawn across the node's size, marking the slot
   * the component left; the moving copy comes from renderContent.
   */
  @Override public final void render (Batch batch) {
    if (dragState != ItemMode.DRAG) {
      // Default behavior.
      super.render(batch);
      return;
    }

    SliderRenderer skin = (SliderRenderer) getLayoutNode ();
    int displayWidth = skin.node.width;
    int displayHeight = skin.node.height;
    skin.disabledDrawable.drawRegionTimed (batch, 0,0, displayWidth,displayHeight, batch.getTime());
  }

  /**
   * While dragging, the translation puts the component's corner at the pointer minus the grab
   * offset; e.g. pointer x 300, own absolute x 200 and grab offset 40 shift it by 60. render and
   * renderContent both run inside that one transform, which popTransform removes.
   */
  @Override public final void renderContent (Batch batch) {
    if (dragState != ItemMode.DRAG) {
      // Default behavior.
      super.renderContent(batch);
      return;
    }

    // Move to pointer position.
    batch.translate (
      (pointerPosition.x - computeAbsoluteX (0,0)) - dragOffset.x,
      (pointerPosition.y - computeAbsoluteY (0,0)) - dragOffset.y);
    // Render.
    super.render(batch);
    super.renderContent(batch);
    // Undo transformations.
    batch.popTransform();
  }

  @Override public final boolean dispatchMotion (
    int pointer, boolean isTouchscreen, float pressure, int displayX, int displayY, PointerTracker tracker
  ) {
    // A disabled component first ends any running drag, so the move is reported, and then lets the
    // event pass.
    if (enabledState == EnabledState.DISABLED) {
      if (dragState == ItemMode.DRAG)
        endDrag ();
      dragState = ItemMode.NORM;
      return false;
    }

    // pointerCount 0 means release. dragTo gets isDragEnd true, so endDrag runs inside it before
    // the state falls back to NORM.
    if (dragState == ItemMode.DRAG) {
      // Drag active.
      dragTo (displayX, displayY, tracker.pointerCount == 0);
      if (tracker.pointerCount == 0)
        dragState = ItemMode.NORM;
      return true;
    }
    else {
      // No drag,      test for click start.
      if (isInside(displayX, displayY, true)) {
        // dragTo runs before dragState becomes DRAG, so it takes its drag-start branch and records
        // offset, size and source index.
        if (tracker.pointerCount > 0) {
          dragTo (displayX, displayY,false);
          dragState = ItemMode.DRAG;
        }
        else
          dragState = ItemMode.NORM;
        return true;
      }
      // Points outside the margin band, the interior included, are not consumed.
      dragState = ItemMode.NORM;
      return false;
    }
  }

  @Override public final void layoutChildren (int width, int height) {
    this.width = width;
    this.height = height;
    if (child == null)
      return;

    int contentLeft = ((SliderRenderer) getLayoutNode ()).padding.left;
    int contentRight = width - ((SliderRenderer) getLayoutNode ()).padding.right;
    int contentTop = ((SliderRenderer) getLayoutNode ()).padding.top;
    int contentBottom = height - ((SliderRenderer) getLayoutNode ()).padding.bottom;
    child.setBounds (
      contentLeft, contentTop,
      contentRight - contentLeft,
      contentBottom - contentTop
    );
  }

  @Override public final boolean dispatchHover (
    boolean newIn, boolean newOut, int displayX, int displayY, PointerTracker tracker
  ) {
    if (enabledState == EnabledState.DISABLED) {
      if (dragState == ItemMode.DRAG)
        endDrag ();
      dragState = ItemMode.NORM;
      return false;
    }

    if (dragState == ItemMode.DRAG) {
      // Drag active.
      boolean dragEnd = ! (newIn || newOut);
      // When both flags are false the hover ends the drag; the state then becomes ROLL if the
      // point is still in the margin band, else NORM.
      dragTo (displayX, displayY, dragEnd);

      if (dragEnd) {
        if (isInside(displayX, displayY, true))
          dragState = ItemMode.ROLL;
        else
          dragState = ItemMode.NORM;
      }
      return true;
    }
    else {
      // No drag,      test for click start.
      if (isInside(displayX, displayY, true)) {
        // Either flag starts a drag in the same order as dispatchMotion; neither flag only marks a
        // rollover.
        if (newIn || newOut) {
          dragTo (displayX, displayY,false);
          dragState = ItemMode.DRAG;
          return true;
        }
        else {
          dragState = ItemMode.ROLL;
          return true;
        }
      }
      dragState = ItemMode.NORM;
      return false;
    }
  }

  @Override public final Element getSingleChild () {
    return child;
  }

  @Override public ChainedPairPredicate getContentModel() {
    return getLayoutNode ();
  }

  public LimitedCounter getLayoutNode () {
    return (LimitedCounter) owner;
  }

  @Override public Listener getSpec() {
    return getLayoutNode ();
  }

  /**
   * While dragging, the child is clipped to its own width and height before drawing.
   */
  @Override public final void drawChild (Batch batch, Element child) {
    if (dragState != ItemMode.DRAG) {
      child.render(batch);
      return;
    }
    batch.clipRect (
      0,child.getWidth(),
      0,child.getHeight ());
    child.render(batch);
    batch.popClip();
  }

  /**
   * Points outside the node's size are never inside. With dragMargin the point must also lie in
   * the band between the outer edge and the dragged insets. E.g. with a node 100 wide and dragged
   * left and right of 10, x 3 and x 95 count, while x 50 counts only if y falls in the top or
   * bottom band.
   */
  public final boolean isInside (int displayX, int displayY, boolean dragMargin) {
    SliderRenderer skin = (SliderRenderer) getLayoutNode();
    if (displayX < 0 || displayY < 0 || displayX >= skin.node.width || displayY >= skin.node.height) {
      return false;
    }

    if (dragMargin) {
      return displayX < skin.dragged.left || displayX >= skin.node.width - skin.dragged.right
        || displayY < skin.dragged.top || displayY >= skin.node.height - skin.dragged.bottom;
    }
    else
      return true;
  }

  /**
   * Called from {@link #dispatchMotion(int, boolean, float, int, int, PointerTracker)} or
   * {@link #dispatchHover(boolean, boolean, int, int, PointerTracker)} on moving while dragging.
   */
  public final void dragTo (int displayX, int displayY, boolean isDragEnd) {
    // Dragging works only under a ViewGroup parent. Any other parent is logged at trace level, and
    // only the isDragEnd handling below runs.
    if (parent instanceof ViewGroup) {
      int containerX = computeAbsoluteX (displayX, displayY);
      int containerY = computeAbsoluteY (displayX, displayY);

      if (dragState != ItemMode.DRAG) {
        // On drag start.
        dragOffset.x = displayX;
        dragOffset.y = displayY;
        startSize.width = width;
        startSize.height = height;
        // A zero width or height stores 0 percent instead of dividing by zero.
        offsetPercent.width = width == 0 ? 0 : dragOffset.x * 100 / width;
        offsetPercent.height = height == 0 ? 0 : dragOffset.y * 100 / height;
        sourceIndex = ((ViewGroup) parent).indexOfChild (this);
      }
      else {
        // During drag.
        AbstractContainer dropContainer = getPanel();
        // A null target skips the proposal, but dropTarget is still set to null below.
        ViewGroup newTarget = dragHandler.findDropTarget(dropContainer, this, containerX, containerY);
        if (newTarget != null) {
          int newTargetAbsX = newTarget.toLocalX (containerX, containerY);
          int newTargetAbsY = newTarget.toLocalY (containerX, containerY);

          // The proposal keeps the current size and puts its corner at the pointer minus the grab
          // offset, in target-local coordinates.
          int newX = newTargetAbsX - dragOffset.x;
          int newY = newTargetAbsY - dragOffset.y;
          int newWidth = width;
          int newHeight = height;
          boolean clipped = dragHandler.canDropOn (newTarget);
          boolean animating = dragHandler.canDropAfter(newTarget);
          dropInfo.left = newX;
          dropInfo.top = newY;
          dropInfo.right = newX + newWidth;
          dropInfo.bottom = newY + newHeight;
          dropInfo.clipped = clipped;
          dropInfo.animating = animating;
          // dropTask goes through UploadTask.setView with -1 and null before each query; after an
          // accepted press its target field is read as the removed element.
          UploadTask.setView (dropTask, -1, null);
          if (newTarget.dispatchPress (this, newTargetAbsX, newTargetAbsY, dropInfo, dropTask)) {
            // A removed element named by an accepted proposal is only logged as a warning, and
            // only when onChange is set.
            Element removed = (Element) dropTask.target;
            if (dragHandler.onChange != null) {
              ViewGroup sourceContainer = (ViewGroup) parent;
              if (removed != null)
                Diagnostics.logWarnArg (removed, "Drag & Drop: unhandled removed element {0}.");
            }
          }
        }
        dropTarget = newTarget;
      }

      pointerPosition.x = containerX;
      pointerPosition.y = containerY;
    }
    else {
      Diagnostics.logTraceArg (parent, "Drag & Drop only supported for components added to GUIContainer (was {0}).");
    }

    // endDrag runs after the final proposal and pointer update, so the last position is evaluated
    // before the data is reset.
    if (isDragEnd)
      endDrag();
  }

  /**
   * Called on drag end; reports the move to the drag handler and resets the drag data.
   */
  public final void endDrag () {
    // The move is reported only when the parent is a ViewGroup.
    if (dragHandler.onChange != null && parent instanceof ViewGroup) {
      // The first argument is the index after any move made by the target; the second is the index
      // at drag start.
      dragHandler.onChange.setSize(
        ((ViewGroup) parent).indexOfChild (this),
        sourceIndex
      );
    }

    // Every drag field is reset so the next drag-start branch starts clean; dragState itself is
    // left to the callers.
    dragOffset.x = 0;
    dragOffset.y = 0;
    startSize.width = 0;
    startSize.height = 0;
    offsetPercent.width = 0;
    offsetPercent.height = 0;
    pointerPosition.x = 0;
    pointerPosition.y = 0;
    dropTarget = null;
    sourceIndex = -1;
  }

  @Override public final void update (Clock clock) {
    super.update(clock);

    if (dragState == ItemMode.DRAG) {
      // Scroll the container under the pointer while the pointer is near its edges.
      if (getPanel () != null) {
        // The scroller is searched from the current drop target upward; with no target or no
        // scroller nothing scrolls.
        ScrollerBase dropContainer = findContainer (dropTarget);
        if (dropContainer != null) {
          int pointerX = pointerPosition.x;
          int pointerY = pointerPosition.y;
          int dropContainerX = dropContainer.toLocalX (pointerX, pointerY);
          int dropContainerY = dropContainer.toLocalY (pointerX, pointerY);

          double duration = clock.getSeconds() - lastEventTime;
          // These locals shadow the component's width and height only inside this block; the
          // resize check below reads the component's own fields.
          int width = dropContainer.width;
          int height = dropContainer.height;

          // Scroll margins: 28% of the container size.
          int edgeWidth = width * 28 / 100;
          int edgeHeight = height * 28 / 100;
          // Containers under 4 pixels on either axis give a zero margin, and scrolling is skipped
          // so the divisions below never divide by zero.
          if (edgeWidth != 0 && edgeHeight != 0) {
            int dirX = 0;
            int dirY = 0;

            // Compute scroll speed, in percent of the margin.
            if (dropContainerX < edgeWidth) {
              // Speed grows from 0 at the inner edge of the margin to 100 at the outer edge. E.g.
              // width 200 gives a margin of 56; x 14 gives -4200/56 = -75, and x 190 gives (190 -
              // 144) * 100 / 56 = 82.
              dirX = - ((edgeWidth - dropContainerX) * 100) / (edgeWidth);
            }
            else if (dropContainerX >= width - edgeWidth) {
              dirX = ((dropContainerX - (width - edgeWidth)) * 100) / (edgeWidth);
            }
            if (dropContainerY < edgeHeight) {
              dirY = - ((edgeHeight - dropContainerY) * 100) / (edgeHeight);
            }
            else if (dropContainerY >= height - edgeHeight) {
              dirY = ((dropContainerY - (height - edgeHeight)) * 100) / (edgeHeight);
            }
            dropContainer.fling (duration, dirX, dirY);
          }
        }
      }

      // Keep the drag offset proportional when the size changes.
      int newWidth = width;
      int newHeight = height;
      // A zero start size, or an unchanged size, keeps the offset; both paths record the clock
      // time before leaving.
      if ((startSize.width == 0 || startSize.width == newWidth) && (startSize.height == 0 || startSize.height == newHeight)) {
        lastEventTime = clock.getSeconds();
        return;
      }
      else {
        // A resize keeps the grab point at the same percentage; e.g. offsetPercent 25 on a new
        // width of 160 gives dragOffset.x 40.
        dragOffset.x = newWidth * offsetPercent.width / 100;
        dragOffset.y = newHeight * offsetPercent.height / 100;
        startSize.width = newWidth;
        startSize.height = newHeight;
      }
    }

    lastEventTime = clock.getSeconds();
  }
}
