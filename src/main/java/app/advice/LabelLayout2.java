/*
 * Draws one stretched strip for an OrientedBox. In horizontal orientation the left canvas spans
 * the box's width inside its insets; otherwise the right canvas spans the box's height. The
 * constructor reads a KnobParams from the style parser under SLOT_KEY, and handleNode binds the
 * target. render and the size queries all branch on the target's current orientation, so
 * handleNode must come first.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.geometry.Insets;
import app.graphics.Batch;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui8.OrientedBox;
import widget.Widget;

public final class LabelLayout2 implements PairPredicate
{
  public static final MultiCallback SLOT_KEY = new MultiCallback (26);

  public final Canvas  labelNode;
  public final Insets horizontalDims;
  public final Canvas  labelLayout;
  public final Insets verticalDims;

  public OrientedBox target;

  public LabelLayout2 (AbstractStyleParser style)
  {
    this.target = null;

    final KnobParams data = (KnobParams) style.lookup (SLOT_KEY);

    this.labelNode  = data.iconLeft;
    this.horizontalDims = data.insetsLeft;
    this.labelLayout = data.iconRight;
    this.verticalDims  = data.insetsRight;
  }

  @Override
  public void handleNode (Widget widget)
  {
    this.target = (OrientedBox) widget;
  }

  @Override
  public void render (Batch batch)
  {
    if (this.target.orientation == Orientation.HORIZONTAL)
    {
      final int x = this.horizontalDims.left;
      final int y = this.horizontalDims.top;
      // The strip fills whatever width the insets leave; for a 100 wide target with left 4 and
      // right 6 it starts at x 4 and is 90 wide, at the canvas's own height.
      final int width = this.target.width - x - this.horizontalDims.right;

      this.labelNode.drawRegionTimed
      (
        batch, x, y, width, this.labelNode.getHeight (), batch.getTime ()
      );
    }
    else
    {
      final int x = this.verticalDims.left;
      final int y = this.verticalDims.top;

      this.labelLayout.drawRegionTimed
      (
        batch,
        x,
        y,
        this.labelLayout.getWidth (),
        this.target.height - this.verticalDims.top - this.verticalDims.bottom,
        batch.getTime ()
      );
    }
  }

  @Override
  public void renderContent (Batch batch)
  {}

  @Override
  public int measurePreferredWidth (int i)
  {
    return getMaxWidth();
  }

  @Override
  public boolean test (final int width, final int height)
  {
    // Always false, so no point is ever reported as inside this layout.
    return false;
  }

  @Override
  public int measurePreferredHeight (int i)
  {
    return getMarginLeft();
  }

  @Override
  public int getMaxWidth ()
  {
    // A horizontal strip stretches to fit, so only the two insets count toward the minimum width;
    // a vertical strip also needs the right canvas's own width.
    return this.target.orientation == Orientation.HORIZONTAL
           ? this.horizontalDims.left + this.horizontalDims.right
           : this.verticalDims.left + this.labelLayout.getWidth()
             + this.verticalDims.right;
  }

  @Override
  public int getMarginLeft ()
  {
    return this.target.orientation == Orientation.HORIZONTAL
           ? this.horizontalDims.top + this.labelNode.getHeight()
             + this.horizontalDims.bottom
           : this.verticalDims.top + this.verticalDims.bottom;
  }
}
