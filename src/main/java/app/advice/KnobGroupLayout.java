/*
 * Builds fixed skin geometry for a MenuBar widget. The constructor pulls the AgentInfo registered
 * under SLOT_KEY out of the style parser and copies its numbered fields into indexed arrays once,
 * so later code reads them by index instead of by field name. handleNode then binds the widget,
 * and test and the size queries read either that bound target or the copied dimensions. Preferred
 * and maximum sizes are the smaller of the horizontal and vertical dims on each axis, and only
 * target changes after construction.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui8.MenuBar;
import audio.volume.AudioSource;
import widget.Widget;

/**
 * Skin renderer whose geometry is copied once from the AgentInfo entry registered under SLOT_KEY.
 * It draws nothing itself; render and renderContent are empty.
 */
public final class KnobGroupLayout implements PairPredicate
{
  /**
   * Key passed to AbstractStyleParser.lookup in the constructor; the entry registered under it
   * must be an AgentInfo or the cast there fails.
   */
  public static final MultiCallback SLOT_KEY = new MultiCallback (26);

  public final Orientation orientation;
  public final Size        horizontalDims;
  public final Size        verticalDims;

  public final Insets []  sizes = new Insets  [3];
  public final Size []    sides = new Size    [3];
  public final Gapping [] borders = new Gapping[3];
  public final Alignment[] alignments = new Alignment[3];

  public final AudioSource fillMode;
  public final FontMetrics layoutDirection;

  public final int []          widths = new int   [10];
  public final Size []paddings = new Size[10];

  public final Canvas [][] leftCells  = new Canvas [3][4];
  public final Canvas [][] midCells   = new Canvas [3][4];
  public final Canvas [][] rightCells = new Canvas [3][2];

  /**
   * Set only by handleNode; test dereferences it, so handleNode must run before test is called.
   */
  public MenuBar target;

  public KnobGroupLayout (AbstractStyleParser style)
  {
    this.target = null;

    // A lookup result of another type throws ClassCastException here, and a null result passes the
    // cast but throws NullPointerException on the first field read below.
    final AgentInfo data = (AgentInfo) style.lookup (SLOT_KEY);

    this.orientation  = data.orientation;
    this.horizontalDims = data.horizontalDims;
    this.verticalDims   = data.verticalDims;

    this.sizes [0] = data.size0;
    this.sizes [1] = data.size1;
    this.sizes [2] = data.size2;

    this.sides [0] = data.side0;
    this.sides [1] = data.side1;
    this.sides [2] = data.side2;

    this.borders [0] = data.border0;
    this.borders [1] = data.border1;
    this.borders [2] = data.border2;

    this.alignments [0] = data.alignment0;
    this.alignments [1] = data.alignment1;
    this.alignments [2] = data.alignment2;

    this.fillMode = data.fillMode;
    this.layoutDirection = data.layoutDirection;

    // Ten widths and ten paddings are copied slot for slot, so widths[n] and paddings[n] come from
    // the AgentInfo fields ending in n.
    this.widths [0] = data.width0;
    this.widths [1] = data.width1;
    this.widths [2] = data.width2;
    this.widths [3] = data.width3;
    this.widths [4] = data.width4;
    this.widths [5] = data.width5;
    this.widths [6] = data.width6;
    this.widths [7] = data.width7;
    this.widths [8] = data.width8;
    this.widths [9] = data.width9;

    this.paddings [0] = data.padding0;
    this.paddings [1] = data.padding1;
    this.paddings [2] = data.padding2;
    this.paddings [3] = data.padding3;
    this.paddings [4] = data.padding4;
    this.paddings [5] = data.padding5;
    this.paddings [6] = data.padding6;
    this.paddings [7] = data.padding7;
    this.paddings [8] = data.padding8;
    this.paddings [9] = data.padding9;

    // Each source field's two digits give the two indices in order, so leftCell12 lands in
    // leftCells[1][2]; the first index runs 0 to 2 and the second 0 to 3, and rightCells only uses
    // second indices 0 and 1.
    this.leftCells [0][0] = data.leftCell00;
    this.leftCells [1][0] = data.leftCell10;
    this.leftCells [2][0] = data.leftCell20;
    this.leftCells [0][1] = data.leftCell01;
    this.leftCells [1][1] = data.leftCell11;
    this.leftCells [2][1] = data.leftCell21;
    this.leftCells [0][2] = data.leftCell02;
    this.leftCells [1][2] = data.leftCell12;
    this.leftCells [2][2] = data.leftCell22;
    this.leftCells [0][3] = data.leftCell03;
    this.leftCells [1][3] = data.leftCell13;
    this.leftCells [2][3] = data.leftCell23;

    this.midCells [0][0] = data.midCell00;
    this.midCells [1][0] = data.midCell10;
    this.midCells [2][0] = data.midCell20;
    this.midCells [0][1] = data.midCell01;
    this.midCells [1][1] = data.midCell11;
    this.midCells [2][1] = data.midCell21;
    this.midCells [0][2] = data.midCell02;
    this.midCells [1][2] = data.midCell12;
    this.midCells [2][2] = data.midCell22;
    this.midCells [0][3] = data.midCell03;
    this.midCells [1][3] = data.midCell13;
    this.midCells [2][3] = data.midCell23;

    this.rightCells [0][0] = data.rightCell00;
    this.rightCells [1][0] = data.rightCell10;
    this.rightCells [2][0] = data.rightCell20;
    this.rightCells [0][1] = data.rightCell01;
    this.rightCells [1][1] = data.rightCell11;
    this.rightCells [2][1] = data.rightCell21;
  }

  @Override
  public void handleNode (Widget widget)
  {
    this.target = (MenuBar) widget;
  }

  @Override
  public void render (Batch batch)
  {}

  @Override
  public void renderContent (Batch batch)
  {}

  @Override
  public boolean test (final int width, final int height)
  {
    // A point counts as inside only within the half-open box from 0 up to the target's width and
    // height; for a 40 by 20 target, (39, 19) passes and (40, 0) fails.
    return  width  >= 0
         && height >= 0
         && width  < target.width
         && height < target.height;
  }

  /**
   * The argument is ignored; this always reports the same value as getMaxWidth.
   */
  @Override
  public int measurePreferredWidth (int i)
  {
    return getMaxWidth();
  }

  @Override
  public int measurePreferredHeight (int i)
  {
    // Ignores its argument and reports getMarginLeft, the smaller of the two dims' heights.
    return getMarginLeft();
  }

  @Override
  public int getMaxWidth ()
  {
    final int horizontal = this.horizontalDims.width;
    final int vertical   = this.verticalDims.width;

    // Returns the narrower of the two widths, and on a tie returns the horizontal one, which is
    // equal anyway; with widths 40 and 30 the result is 30.
    return horizontal > vertical
         ? vertical
         : horizontal;
  }

  /**
   * Height is the smaller of the two dims' heights, chosen the same way as in getMaxWidth.
   */
  @Override
  public int getMarginLeft ()
  {
    final int horizontal = this.horizontalDims.height;
    final int vertical   = this.verticalDims.height;

    return horizontal > vertical
         ? vertical
         : horizontal;
  }
}
