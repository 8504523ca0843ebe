package app.advice;

import app.android.AnimatedCursor;
import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Style of a push button drawn by TextLabelRenderer: padding, cursor, font, the colour pairs per
 * press state (normal and highlighted) plus the disabled colour, and the text alignments.
 */
public final class MessageType
    implements Typed {

  public final Insets style;
  public final AnimatedCursor baseColor;
  public final FontMetrics font;
  public final int padding0;
  public final int padding1;
  public final int padding2;
  public final int padding3;
  public final int padding4;
  public final int padding5;
  public final int padding6;
  public final Alignment bgStyle;
  public final Alignment bgFont;

  public MessageType(final Insets style, final AnimatedCursor baseColor, final FontMetrics font,
                     final int padding0, final int padding1, final int padding2, final int padding3,
                     final int padding4, final int padding5, final int padding6,
                     final Alignment bgStyle, final Alignment bgFont) {
    this.style = style;
    this.baseColor = baseColor;
    this.font = font;
    this.padding0 = padding0;
    this.padding1 = padding1;
    this.padding2 = padding2;
    this.padding3 = padding3;
    this.padding4 = padding4;
    this.padding5 = padding5;
    this.padding6 = padding6;
    this.bgStyle = bgStyle;
    this.bgFont = bgFont;
  }

  /**
   * The links' style (gfx_link.cnf): padding, the link cursor, the font, the colours of the press
   * states (normal, rolled over and pushed, each also highlighted) and of the disabled state, and
   * the text's justification.
   */
  public static MessageType create(final ThemeSkin skin, final Config cfg) {
    return new MessageType(AbstractStyleParser.parseInsets(cfg.getString("padding", null)), skin.cursorLink,
        skin.parseTextSizeStyled(cfg.getString("font", null), cfg.getString("font_style", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_n", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_nh", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_r", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_rh", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_p", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_ph", null)),
        AbstractStyleParser.parseIntOrDefault(cfg.getString("font_color_d", null)),
        AbstractStyleParser.parseJustify(cfg.getString("font_justify_x", null)),
        AbstractStyleParser.parseJustify(cfg.getString("font_justify_y", null)));
  }

  @Override
  public final MultiCallback getType() {
    return TextLabelRenderer.TYPE_KEY;
  }
}
