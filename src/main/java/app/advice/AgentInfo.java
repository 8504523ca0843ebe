package app.advice;

import app.font.FontMetrics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

/**
 * Geometry of a knob group skin, as the style holds it under KnobGroupLayout.SLOT_KEY: the
 * orientation and dimensions, three sizes, sides, borders and alignments, ten widths and paddings,
 * and the cells of the left, middle and right parts (cellXY: index X within a group, group Y).
 */
public final class AgentInfo implements Typed
{
  public Orientation orientation;
  public Size        horizontalDims;
  public Size        verticalDims;

  public Insets size0, size1, size2;
  public Size side0, side1, side2;
  public Gapping border0, border1, border2;
  public Alignment alignment0, alignment1, alignment2;

  public AudioSource fillMode;
  public FontMetrics layoutDirection;

  public int width0, width1, width2, width3, width4, width5, width6, width7, width8, width9;
  public Size padding0, padding1, padding2, padding3, padding4, padding5, padding6, padding7, padding8, padding9;

  public Canvas leftCell00, leftCell10, leftCell20, leftCell01, leftCell11, leftCell21, leftCell02, leftCell12, leftCell22, leftCell03, leftCell13, leftCell23;
  public Canvas midCell00, midCell10, midCell20, midCell01, midCell11, midCell21, midCell02, midCell12, midCell22, midCell03, midCell13, midCell23;
  public Canvas rightCell00, rightCell10, rightCell20, rightCell01, rightCell11, rightCell21;

  /**
   * The option bar's style as the knob group reads it: its ten states (n, nf, r, rf, p, pf, toggled
   * n and nf, d, toggled d) give the colours and offsets in order; the left cells are the plain
   * looks and the middle cells the focused ones, a column each for n, r, p and toggled n, and the
   * right cells the two disabled looks; the first cell index picks the left, centre or right view.
   */
  public AgentInfo (OptionBar bar)
  {
    orientation = bar.orientation;
    horizontalDims = bar.minimum;
    verticalDims = bar.maximum;
    size0 = bar.optionPaddingL; size1 = bar.optionPaddingC; size2 = bar.optionPaddingR;
    side0 = bar.optionMinimumL; side1 = bar.optionMinimumC; side2 = bar.optionMinimumR;
    border0 = bar.optionGappingL; border1 = bar.optionGappingC; border2 = bar.optionGappingR;
    alignment0 = bar.optionAlignL; alignment1 = bar.optionAlignC; alignment2 = bar.optionAlignR;
    fillMode = bar.fontStyle;
    layoutDirection = bar.font;
    width0 = bar.optionFontColorNormal; padding0 = bar.optionOffsetNormal;
    width1 = bar.optionFontColorFocused; padding1 = bar.optionOffsetFocused;
    width2 = bar.optionFontColorSelected; padding2 = bar.optionOffsetSelected;
    width3 = bar.optionFontColorSelectedFocused; padding3 = bar.optionOffsetSelectedFocused;
    width4 = bar.optionFontColorPressed; padding4 = bar.optionOffsetPressed;
    width5 = bar.optionFontColorPressedFocused; padding5 = bar.optionOffsetPressedFocused;
    width6 = bar.optionFontColorToggledNormal; padding6 = bar.optionOffsetToggledNormal;
    width7 = bar.optionFontColorToggledFocused; padding7 = bar.optionOffsetToggledFocused;
    width8 = bar.optionFontColorDisabled; padding8 = bar.optionOffsetDisabled;
    width9 = bar.optionFontColorToggledDisabled; padding9 = bar.optionOffsetToggledDisabled;
    leftCell00 = bar.optionViewLNormal; leftCell10 = bar.optionViewCNormal; leftCell20 = bar.optionViewRNormal;
    leftCell01 = bar.optionViewLSelected; leftCell11 = bar.optionViewCSelected; leftCell21 = bar.optionViewRSelected;
    leftCell02 = bar.optionViewLPressed; leftCell12 = bar.optionViewCPressed; leftCell22 = bar.optionViewRPressed;
    leftCell03 = bar.optionViewLToggledNormal; leftCell13 = bar.optionViewCToggledNormal; leftCell23 = bar.optionViewRToggledNormal;
    midCell00 = bar.optionViewLFocused; midCell10 = bar.optionViewCFocused; midCell20 = bar.optionViewRFocused;
    midCell01 = bar.optionViewLSelectedFocused; midCell11 = bar.optionViewCSelectedFocused; midCell21 = bar.optionViewRSelectedFocused;
    midCell02 = bar.optionViewLPressedFocused; midCell12 = bar.optionViewCPressedFocused; midCell22 = bar.optionViewRPressedFocused;
    midCell03 = bar.optionViewLToggledFocused; midCell13 = bar.optionViewCToggledFocused; midCell23 = bar.optionViewRToggledFocused;
    rightCell00 = bar.optionViewLDisabled; rightCell10 = bar.optionViewCDisabled; rightCell20 = bar.optionViewRDisabled;
    rightCell01 = bar.optionViewLToggledDisabled; rightCell11 = bar.optionViewCToggledDisabled; rightCell21 = bar.optionViewRToggledDisabled;
  }

  /** The key the style is registered and looked up under. */
  @Override
  public final MultiCallback getType() {
    return KnobGroupLayout.SLOT_KEY;
  }
}
