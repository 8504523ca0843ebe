/*
 * Holds an option list's style, copied from an OptionListStyle, and uses it to measure and paint
 * the list's container. The constructor copies the background, sizes, padding, font and alignment,
 * and spreads the per-state font colours, offsets and views into arrays indexed by state.
 * handleNode must supply the TabContainer before test or render run, because both read its size.
 * Preferred sizes come only from the style's minimum and maximum, never from content.
 */
package app.advice;

import app.font.FontMetrics;
import app.graphics.Batch;
import app.holder.ExtendedMarker;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import app.ui8.TabContainer;
import audio.volume.AudioSource;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

public class ScrollBarDelegate implements ExtendedMarker {
  public static final MultiCallback CALLBACK = new MultiCallback(26);
  /**
   * Unfocused views, in the order normal, rollover, pressed, toggled normal, toggled rollover,
   * toggled pressed.
   */
  public final Canvas[] normalViews = new Canvas[6];
  /**
   * Holds the focused variants of the same six states, in the same order as normalViews.
   */
  public final Canvas[] rolloverViews = new Canvas[6];
  /**
   * Index 0 is the disabled view and index 1 the toggled disabled view.
   */
  public final Canvas[] disabledViews = new Canvas[2];
  public final Canvas scrollBar;
  public final FontMetrics dispatcher;
  public final Alignment spacing;
  public final Orientation orientation;
  public final Size minimum;
  public final Size maximum;
  public final Insets padding;
  public final Size gap;
  public final Gapping border;
  public final AudioSource theme;
  // font colour and offset for each of the 14 option states
  public final int[] cellWidths = new int[14];
  public final Size[] cellConstraints = new Size[14];
  public TabContainer container;
  public ScrollBarDelegate(OptionListStyle style) {
    orientation = style.orientation;
    minimum = style.minimum;
    maximum = style.maximum;
    scrollBar = style.background;
    padding = style.optionPadding;
    gap = style.optionMinimum;
    border = style.optionGapping;
    theme = style.optionFont;
    dispatcher = style.optionFontStyle;
    spacing = style.optionAlign;
    // Even indices up to 10 are unfocused states, and the next odd index is the focused variant of
    // each. Indices 12 and 13 are the disabled pair, and cellConstraints below uses the same
    // order.
    cellWidths[0] = style.normalFontColor;
    cellWidths[1] = style.normalFocusedFontColor;
    cellWidths[2] = style.rolloverFontColor;
    cellWidths[3] = style.rolloverFocusedFontColor;
    cellWidths[4] = style.pressedFontColor;
    cellWidths[5] = style.pressedFocusedFontColor;
    cellWidths[6] = style.toggledNormalFontColor;
    cellWidths[7] = style.toggledNormalFocusedFontColor;
    cellWidths[8] = style.toggledRolloverFontColor;
    cellWidths[9] = style.toggledRolloverFocusedFontColor;
    cellWidths[10] = style.toggledPressedFontColor;
    cellWidths[11] = style.toggledPressedFocusedFontColor;
    cellWidths[12] = style.disabledFontColor;
    cellWidths[13] = style.toggledDisabledFontColor;
    cellConstraints[0] = style.normalOffset;
    cellConstraints[1] = style.normalFocusedOffset;
    cellConstraints[2] = style.rolloverOffset;
    cellConstraints[3] = style.rolloverFocusedOffset;
    cellConstraints[4] = style.pressedOffset;
    cellConstraints[5] = style.pressedFocusedOffset;
    cellConstraints[6] = style.toggledNormalOffset;
    cellConstraints[7] = style.toggledNormalFocusedOffset;
    cellConstraints[8] = style.toggledRolloverOffset;
    cellConstraints[9] = style.toggledRolloverFocusedOffset;
    cellConstraints[10] = style.toggledPressedOffset;
    cellConstraints[11] = style.toggledPressedFocusedOffset;
    cellConstraints[12] = style.disabledOffset;
    cellConstraints[13] = style.toggledDisabledOffset;
    normalViews[0] = style.normalView;
    normalViews[1] = style.rolloverView;
    normalViews[2] = style.pressedView;
    normalViews[3] = style.toggledNormalView;
    normalViews[4] = style.toggledRolloverView;
    normalViews[5] = style.toggledPressedView;
    rolloverViews[0] = style.normalFocusedView;
    rolloverViews[1] = style.rolloverFocusedView;
    rolloverViews[2] = style.pressedFocusedView;
    rolloverViews[3] = style.toggledNormalFocusedView;
    rolloverViews[4] = style.toggledRolloverFocusedView;
    rolloverViews[5] = style.toggledPressedFocusedView;
    disabledViews[0] = style.disabledView;
    disabledViews[1] = style.toggledDisabledView;
  }
  @Override
  public int measurePreferredWidth(int index) {
    // Returns the same value as getMaxWidth for any index.
    return getMaxWidth();
  }
  @Override
  public int getMarginLeft() {
    // Takes the smaller of the two style heights; for example, minimum 24 and maximum 18 give 18.
    // getMaxWidth applies the same rule to widths.
    return Math.min(minimum.height, maximum.height);
  }
  @Override
  public boolean test(int x, int y) {
    // Hit test in the container's own coordinates. The left and top edges count as inside, the
    // right and bottom edges do not.
    return x >= 0 && y >= 0 && x < container.width && y < container.height;
  }
  @Override
  public int measurePreferredHeight(int item) {
    return getMarginLeft();
  }
  @Override
  public int getMaxWidth() {
    return Math.min(minimum.width, maximum.width);
  }
  @Override
  public void render(Batch painter) {
    int width = container.width, height = container.height;
    long currentTime = painter.getTime();
    // Stretches the background canvas over the whole container, and renderContent adds nothing on
    // top.
    scrollBar.drawRegionTimed(painter, 0, 0, width, height, currentTime);
  }
  @Override
  public void renderContent(Batch painter) {
  }
  @Override
  public void handleNode(Widget widget) {
    container = (TabContainer) widget;
  }
}
