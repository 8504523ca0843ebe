/*
 * Holds caption appearance and timing and builds them from a skin configuration. CaptionAnimator
 * copies these values in its constructor, and getType returns that animator's type token, which
 * ties this style to it.
 */
package app.render;

import app.collect.Config;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class CaptionStyle implements Typed {
   public final Insets padding;
   public final FontMetrics font;
   public final int fontColor;
   public final double position;
   /**
    * Fade length in seconds, used for both the fade in and the fade out.
    */
   public final double durationFade;
   public final double durationShow;
   public final Canvas background;

   public CaptionStyle(Insets padding, FontMetrics font, int fontColor, double position, double durationFade, double durationShow, Canvas background) {
      this.padding = padding;
      this.font = font;
      this.fontColor = fontColor;
      this.position = position;
      this.durationFade = durationFade;
      this.durationShow = durationShow;
      this.background = background;
   }

   @Override
   public final MultiCallback getType() {
      return CaptionAnimator.typeToken;
   }

   /**
    * Reads the keys padding, font, font_style, font_color, position, duration_fade, duration_show
    * and view. Absent float keys become 0, so a style without durations gives lines no fade and no
    * show time. Durations are in seconds.
    */
   public static CaptionStyle fromConfig(ThemeSkin skin, Config config, ScaleConfig scale) {
      Insets padding = AbstractStyleParser.parseInsets(config.getString("padding", (String)null));
      FontMetrics font = skin.parseTextSizeStyled(config.getString("font", (String)null), config.getString("font_style", (String)null));
      int fontColor = AbstractStyleParser.parseIntOrDefault(config.getString("font_color", (String)null));
      float position = config.getFloat("position", 0.0F);
      float durationFade = config.getFloat("duration_fade", 0.0F);
      float durationShow = config.getFloat("duration_show", 0.0F);
      return new CaptionStyle(padding, font, fontColor, (double)position, (double)durationFade, (double)durationShow, AbstractStyleParser.parseView(scale, config.getString("view", (String)null)));
   }
}
