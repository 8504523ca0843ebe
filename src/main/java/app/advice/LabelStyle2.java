package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import timeline.Timeline;

/**
 * Style of an image label, as the style holds it under ImageWidget.TYPE_KEY: the transitions in
 * and out, padding and gapping, size limits, font and colour, alignment, and the canvases of the
 * indication, background and focus state.
 */
public final class LabelStyle2 implements Typed {
  public Timeline transitionIn;
  public Timeline transitionOut;
  public Insets padding;
  public Gapping gapping;
  public Size minimum;
  public Size maximum;
  public FontMetrics font;
  public int fontColor;
  public Alignment justifyX;
  public Alignment justifyY;
  public Canvas indication;
  public Canvas background;
  public Canvas focusState;

  /** The key the style is registered and looked up under. */
  @Override
  public final MultiCallback getType() {
    return ImageWidget.TYPE_KEY;
  }
}
