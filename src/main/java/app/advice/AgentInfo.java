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

  /** The key the style is registered and looked up under. */
  @Override
  public final MultiCallback getType() {
    return KnobGroupLayout.SLOT_KEY;
  }
}
