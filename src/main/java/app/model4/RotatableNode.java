/*
 * Hosts one child and shows it turned by a quarter-turn rotation. Layout gives the child a frame
 * with width and height swapped for 90 and 270 degrees. Drawing pushes a rotation plus a
 * corrective translation on the batch around the parent's draw, then pops both. Measurement
 * forwards to the child with the axes swapped for quarter turns, and a missing or gone child
 * measures zero. Hit tests map coordinates into the child's frame in the same way. rotation must
 * be set before any layout, measure, draw or hit test.
 */
package app.model4;

import app.callback5.ExtendedPairPredicate;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.layout2.Rotation;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.error2.ArenaException;
import ui.widget.SingleChildGroup;
import widget.Element;
import app.render3.BlockHandlerX0;
import app.render3.VineTypeProvider;

public final class RotatableNode extends SingleChildGroup {
  /**
   * Every switch here reads this value; null makes those switches throw NullPointerException, and
   * any value outside the four handled cases throws ArenaException.
   */
  public Rotation rotation;

  /**
   * Casts the owner model to BlockHandlerX0, the type that attachTo installs.
   */
  @Override public final BlockHandlerX0 getContentModel() {
    return (BlockHandlerX0)owner;
  }

  public RotatableNode(ExtendedPairPredicate model) {
    super(model);
  }

  @Override public final void attachTo(EventSink context) {
    AbstractStyleParser parser = (AbstractStyleParser)context;
    // Resolved for its type check only; the model is built without it.
    VineTypeProvider provider = (VineTypeProvider)parser.lookup(BlockHandlerX0.KEY);
    replaceModel(context, new BlockHandlerX0());
  }

  @Override public final Element childAt(int x, int y) {
    Element child = this.child;
    if (child != null) {
      // Hit coordinates are mapped into the child's frame; both quarter turns swap x and y, and
      // DEG_180 mirrors x against the width and y against the child's height, so y=10 on a
      // 50-high child becomes 40.
      switch (rotation) {
        case DEG_000:
          return super.childAt(x, y);
        case DEG_090:
          return super.childAt(y, x);
        case DEG_270:
          return super.childAt(y, x);
        case DEG_180:
          return super.childAt(width - x, child.getHeight() - y);
        default:
          throw new ArenaException("Rotation not implemented: " +rotation, 0);
      } 
    } else {
      return null;
    }

  }
  
  /**
   * Math.max clamps a negative child measurement to zero. For quarter turns, the child's preferred
   * height stands in for this node's width.
   */
  @Override public final int measurePreferredWidth(int height) {
    Element child = this.child;
    if ((child != null) &&
        (child.getVisibility() != Visibility.INVISIBLE_GONE)) {
      switch (rotation) {
        case DEG_000: case DEG_180:
          return Math.max(
             0,
             child.measurePreferredWidth(height));
        case DEG_090: case DEG_270:
          return Math.max(
             0,
             child.measurePreferredHeight(height));
        default:
          throw new ArenaException("Rotation not implemented: " +rotation, 0);
      }
    }    
    return 0;
  }

  /**
   * For quarter turns, the left margin and the max width trade places with getMaxWidth below: each
   * reports the other child value.
   */
  @Override public final int getMarginLeft() {
    Element child = this.child;
    if ((child != null) &&
        (child.getVisibility() != Visibility.INVISIBLE_GONE)) {
      switch (rotation) {
        case DEG_000: case DEG_180:
          return Math.max(
              0,
              child.getMarginLeft());
        case DEG_090: case DEG_270:
          return Math.max(
             0,
             child.getMaxWidth());
        default:
          throw new ArenaException("Rotation not implemented: " +rotation, 0);
      }
    }    
    return 0;
  }

  /**
   * Mirrors measurePreferredWidth: quarter turns report the child's preferred width as this node's
   * height.
   */
  @Override public final int measurePreferredHeight(int width) {
    Element child = this.child;
    if ((child != null) &&
        (child.getVisibility() != Visibility.INVISIBLE_GONE)) {
      switch (rotation) {
        case DEG_000: case DEG_180:
          return Math.max(
              0,
              child.measurePreferredHeight(width));
        case DEG_090: case DEG_270:
          return Math.max(
              0,
              child.measurePreferredWidth(width));
        default:
          throw new ArenaException("Rotation not implemented: " +rotation, 0);
      }
    } 
    return 0;
  }

  @Override public final int getMaxWidth() {
    Element child = this.child;
    if ((child != null) &&
        (child.getVisibility() != Visibility.INVISIBLE_GONE)) {
      switch (rotation) {
        case DEG_000: case DEG_180:
          return Math.max(
              0,
              child.getMaxWidth());
        case DEG_090: case DEG_270:
          return Math.max(
              0,
              child.getMarginLeft());
        default:
          throw new ArenaException("Rotation not implemented: " +rotation, 0);
      }
    } 
    return 0;
  }

  /**
   * The translation depends on the rotation. For example, a 200 by 100 node at DEG_180 translates
   * by (-200, -100), and at DEG_090 by (0, -200).
   */
  @Override public final void render(Batch batch) {
    //Rotate about origin. 
    batch.pushRotation(rotation.radians);
    //Move so the corresponding page matches the screen.
    switch (rotation) {
      case DEG_000:
        batch.translate(0f, 0f);
        break;
      case DEG_090:
        batch.translate(0f, -width);
        break;
      case DEG_270:
        batch.translate(-height, 0f);
        break;
      case DEG_180:
        batch.translate(-width, -height);
        break;
      default:
        throw new ArenaException("Rotation not implemented: " +rotation, 0);
    }
    // The child draws under both transforms, so its coordinates pass through the rotation and the
    // offset.
    super.render(batch);

    // Both transforms pushed here are popped after the child draws; render and renderContent both
    // pop the translation first.
    batch.popTransform();
    batch.popRotation();
  }

  /**
   * Repeats render's transform setup for the content pass; the two switches must be kept in step.
   */
  @Override public final void renderContent(Batch batch) {
    //Rotate about origin. 
    batch.pushRotation(rotation.radians);
    //Move so the corresponding page matches the screen.
    switch (rotation) {
      case DEG_000:
        batch.translate(0f, 0f);
        break;
      case DEG_090:
        batch.translate(0f, -width);
        break;
      case DEG_270:
        batch.translate(-height, 0f);
        break;
      case DEG_180:
        batch.translate(-width, -height);
        break;
      default:
        throw new ArenaException("Rotation not implemented: " +rotation, 0);
    }
    super.renderContent(batch);

    batch.popTransform();
    batch.popRotation();
  }

  /**
   * Own size is stored first. The child gets the swapped frame at quarter turns, so a node 200
   * wide and 100 high at DEG_090 gives the child bounds 100 wide and 200 high.
   */
  @Override public final void layoutChildren(int width, int height) {
    this.width  = width;
    this.height = height;
    Element child = this.child;
    if (child != null) {
      switch (rotation) {
        case DEG_270: case DEG_090:
          child.setBounds(0, 0, height, width);
          break;
        case DEG_000: case DEG_180:
          child.setBounds(0, 0, width, height);
          break;
        default:
          throw new ArenaException("Rotation not implemented: " + rotation, 0);
      }
    }
  }

  /**
   * Returns the same BlockHandlerX0 as getContentModel.
   */
  @Override public final Listener getSpec() {
    return getContentModel();
  }
}
