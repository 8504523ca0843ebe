package app.advice;

import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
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

  /**
   * The style of the loading popup (gfx_loader_popup.cnf): the indication from the loader image,
   * the background and the focus state from the popup's image.
   */
  public static LabelStyle2 create(ThemeSkin skin, Config config, ScaleConfig loader, ScaleConfig popup) {
    LabelStyle2 style = new LabelStyle2();
    style.transitionIn = AbstractStyleParser.parseTransition(config.getString("transition_in", null));
    style.transitionOut = AbstractStyleParser.parseTransition(config.getString("transition_out", null));
    style.padding = AbstractStyleParser.parseInsets(config.getString("padding", null));
    style.gapping = AbstractStyleParser.parseCount(config.getString("gapping", null));
    style.minimum = AbstractStyleParser.parsePoint(config.getString("minimum", null));
    style.maximum = AbstractStyleParser.parseSizeOrMax(config.getString("maximum", null));
    style.font = skin.parseTextSizeStyled(config.getString("font", null), config.getString("font_style", null));
    style.fontColor = AbstractStyleParser.parseIntOrDefault(config.getString("font_color", null));
    style.justifyX = AbstractStyleParser.parseJustify(config.getString("font_justify_x", null));
    style.justifyY = AbstractStyleParser.parseJustify(config.getString("font_justify_y", null));
    style.indication = AbstractStyleParser.parseView(loader, config.getString("indication", null));
    style.background = AbstractStyleParser.parseView(popup, config.getString("background", null));
    style.focusState = AbstractStyleParser.parseView(popup, config.getString("focus", null));
    return style;
  }

  /** The key the style is registered and looked up under. */
  @Override
  public final MultiCallback getType() {
    return ImageWidget.TYPE_KEY;
  }
}
