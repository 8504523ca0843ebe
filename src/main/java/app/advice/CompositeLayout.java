/*
 * Copies one style record, fetched from the parser with KEY, into per-state lookup tables that
 * ViewLayout indexes by an item's pending state (six rows), press-state ordinal (three columns)
 * and colour slot (seven). The group itself hit-tests its own box, measures from the smaller of
 * two size ranges and draws nothing. handleNode must run before test, since test reads the stored
 * view's width and height.
 */
package app.advice;

import app.layout2.Orientation;
import app.callback5.PairPredicate;
import audio.volume.AudioSource;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui8.ItemGroup;
import widget.Widget;

public final class CompositeLayout implements PairPredicate {

  /**
   * Lookup key for the style record read in the constructor; ImageWidget.TYPE_KEY is built with
   * the same argument 26.
   */
  public final static MultiCallback KEY = new MultiCallback(26);

  public final Size widthRange;
  public final Size heightRange;
   /**
    * paddings, sizes and alignments each have six rows, one per value of an item's pending field.
    */
   public final Insets[] paddings;
    public final app.geometry.Alignment[] alignments;
   public final FontMetrics fontFamily;
    /**
     * Background per pending state and press state, drawn by ViewLayout when the item is enabled
     * but not highlighted.
     */
    public final Canvas[][] textStates;
   public final int lineCount;
  public final Alignment justifyY;
  public final Size[] sizes;
  public final Size minimumSize;
   public final Insets padding;
  public final Orientation textFont;
    public final AudioSource placing;
   public final Alignment justifyX;
    /**
     * Per-pending-state background that ViewLayout draws while the item is disabled, whatever its
     * press state.
     */
    public final Canvas[] icons;

   public final Canvas background;
  public final FontMetrics textColor;
   /**
    * Text offsets per colour slot, indexed like orders.
    */
   public final Size[] orderSizes;
    /**
     * Same shape as textStates, used instead of it when the item's enabled state is
     * ENABLED_HIGHLIGHTED.
     */
    public final Canvas[][] textStateColors;
   public final int[] orders;
  public ItemGroup view;

  public CompositeLayout(AbstractStyleParser styled) {
    // Every field below is copied from this single record, so the layout is fixed once
    // constructed; a null field in the record leaves the matching slot null.
    Clock m = styled.lookup(KEY);
    this.paddings = new Insets[6];
    this.sizes = new Size[6];
    this.alignments = new app.geometry.Alignment[6];
    // Seven colour slots: even and odd pairs for the three press states plus slot 6 for disabled,
    // matching ViewLayout.render.
    this.orders = new int[7];
    this.orderSizes = new Size[7];
    // Filled column by column below: textStateXY goes to row X, column Y.
    this.textStates = new Canvas[6][3];
    this.textStateColors = new Canvas[6][3];
    this.icons = new Canvas[6];
    this.textFont = m.source;
    this.widthRange = m.widthRange;
    this.heightRange = m.heightRange;
    this.padding = m.padding;
    this.minimumSize = m.minimumSize;
    this.background = m.background;
    this.textColor = m.textColor;
    this.lineCount = m.lineCount;
    this.justifyX = m.justifyX;
    this.justifyY = m.justifyY;
    this.paddings[0] = m.padding0;
    this.paddings[1] = m.padding1;
    this.paddings[2] = m.padding2;
    this.paddings[3] = m.padding3;
    this.paddings[4] = m.padding4;
    this.paddings[5] = m.padding5;
    this.sizes[0] = m.size0;
    this.sizes[1] = m.size1;
    this.sizes[2] = m.size2;
    this.sizes[3] = m.size3;
    this.sizes[4] = m.size4;
    this.sizes[5] = m.size5;
    this.alignments[0] = m.alignment0;
    this.alignments[1] = m.alignment1;
    this.alignments[2] = m.alignment2;
    this.alignments[3] = m.alignment3;
    this.alignments[4] = m.alignment4;
    this.alignments[5] = m.alignment5;
    this.placing = m.placing;
    this.fontFamily = m.fontFamily;
    this.orders[0] = m.order0;
    this.orders[1] = m.order1;
    this.orders[2] = m.order2;
    this.orders[3] = m.order3;
    this.orders[4] = m.order4;
    this.orders[5] = m.order5;
    this.orders[6] = m.order6;
    this.orderSizes[0] = m.orderSize0;
    this.orderSizes[1] = m.orderSize1;
    this.orderSizes[2] = m.orderSize2;
    this.orderSizes[3] = m.orderSize3;
    this.orderSizes[4] = m.orderSize4;
    this.orderSizes[5] = m.orderSize5;
    this.orderSizes[6] = m.orderSize6;
    this.textStates[0][0] = m.textState00;
    this.textStates[1][0] = m.textState10;
    this.textStates[2][0] = m.textState20;
    this.textStates[3][0] = m.textState30;
    this.textStates[4][0] = m.textState40;
    this.textStates[5][0] = m.textState50;
    this.textStates[0][1] = m.textState01;
    this.textStates[1][1] = m.textState11;
    this.textStates[2][1] = m.textState21;
    this.textStates[3][1] = m.textState31;
    this.textStates[4][1] = m.textState41;
    this.textStates[5][1] = m.textState51;
    this.textStates[0][2] = m.textState02;
    this.textStates[1][2] = m.textState12;
    this.textStates[2][2] = m.textState22;
    this.textStates[3][2] = m.textState32;
    this.textStates[4][2] = m.textState42;
    this.textStates[5][2] = m.textState52;
    this.textStateColors[0][0] = m.textStateColor00;
    this.textStateColors[1][0] = m.textStateColor10;
    this.textStateColors[2][0] = m.textStateColor20;
    this.textStateColors[3][0] = m.textStateColor30;
    this.textStateColors[4][0] = m.textStateColor40;
    this.textStateColors[5][0] = m.textStateColor50;
    this.textStateColors[0][1] = m.textStateColor01;
    this.textStateColors[1][1] = m.textStateColor11;
    this.textStateColors[2][1] = m.textStateColor21;
    this.textStateColors[3][1] = m.textStateColor31;
    this.textStateColors[4][1] = m.textStateColor41;
    this.textStateColors[5][1] = m.textStateColor51;
    this.textStateColors[0][2] = m.textStateColor02;
    this.textStateColors[1][2] = m.textStateColor12;
    this.textStateColors[2][2] = m.textStateColor22;
    this.textStateColors[3][2] = m.textStateColor32;
    this.textStateColors[4][2] = m.textStateColor42;
    this.textStateColors[5][2] = m.textStateColor52;
    this.icons[0] = m.icon0;
    this.icons[1] = m.icon1;
    this.icons[2] = m.icon2;
    this.icons[3] = m.icon3;
    this.icons[4] = m.icon4;
    this.icons[5] = m.icon5;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void handleNode(Widget watcher) {
    // Any widget that is not an ItemGroup makes the cast throw ClassCastException.
    this.view = (ItemGroup) watcher;
  }

  /**
   * A point hits only inside the group's own box, which needs view set by handleNode first.
   */
  @Override
  public final boolean test(int x, int y) {
    return (x >= 0) && (y >= 0) && (x < this.view.width) && (y < this.view.height);
  }

  @Override
  public final int measurePreferredWidth(int reference) {
    // The reference size is ignored; preferred width equals getMaxWidth.
    return getMaxWidth();
  }

  @Override
  public final int measurePreferredHeight(int reference) {
    // Likewise ignores reference and returns getMarginLeft, which yields a height.
    return getMarginLeft();
  }

  @Override
  public final int getMaxWidth() {
    // Smaller of the two ranges' widths: widthRange width 120 and heightRange width 80 give 80.
    return Math.min(this.widthRange.width, this.heightRange.width);
  }

  @Override
  public final int getMarginLeft() {
    // Same rule on heights: heights 30 and 45 give 30.
    return Math.min(this.widthRange.height, this.heightRange.height);
  }

  /**
   * Draws nothing; the per-state tables are drawn by ViewLayout for each item.
   */
  @Override
  public final void render(Batch batch) {
  }

  @Override
  public final void renderContent(Batch batch) {
    // NO-OP
  }
}
