/*
 * Holds the knob and tooltip look parsed from a skin config: four knob views cut from one source,
 * the tooltip font, colour, width, offsets and paddings, and four corner views. fromStyle reads
 * each value by key and passes them in declaration order to the constructor, which only stores
 * them. getType tags the result with ScrollingTextRenderer.TYPE_KEY.
 */
package app.advice;

import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class TooltipParams implements Typed
{
  /**
   * Four equal-width slices of the knob_view source, from left to right, as cut in fromStyle.
   */
  public final Canvas       knobViewA;
  public final Canvas       knobViewB;
  public final Canvas       knobViewC;
  public final Canvas       knobViewD;
  /**
   * The font comes from theme.parseTextSizeStyled with the tooltip_font and tooltip_font_style
   * strings, and the colour from parseIntOrDefault on tooltip_font_color.
   */
  public final FontMetrics tooltipFont;
  public final int            tooltipFontColor;
  
  public final int tooltipWidth;
  
  public final int tooltipOffsetL;
  public final int tooltipOffsetR;
  
  public final int tooltipPadL;
  public final int tooltipPadR;
  public final int tooltipPadYs;
  public final int tooltipPadYl;

  public final Canvas tooltipViewTl;
  public final Canvas tooltipViewTr;
  public final Canvas tooltipViewBl;
  public final Canvas tooltipViewBr;
  
  public TooltipParams
  (
    final Canvas       knobViewA,
    final Canvas       knobViewB,
    final Canvas       knobViewC,
    final Canvas       knobViewD,
    final FontMetrics tooltipFont,
    final int            tooltipFontColor,
    final int            tooltipWidth,
    final int            tooltipOffsetL,
    final int            tooltipOffsetR,
    final int            tooltipPadL,
    final int            tooltipPadR,
    final int            tooltipPadYs,
    final int            tooltipPadYl,
    final Canvas       tooltipViewTl,
    final Canvas       tooltipViewTr,
    final Canvas       tooltipViewBl,
    final Canvas       tooltipViewBr
  )
  {
    this.knobViewA        = knobViewA;
    this.knobViewB        = knobViewB;
    this.knobViewC        = knobViewC;
    this.knobViewD        = knobViewD;
    this.tooltipFont      = tooltipFont;
    this.tooltipFontColor = tooltipFontColor;
    
    this.tooltipWidth  = tooltipWidth;
    
    this.tooltipOffsetL = tooltipOffsetL;
    this.tooltipOffsetR = tooltipOffsetR;
    
    this.tooltipPadL  = tooltipPadL;
    this.tooltipPadR  = tooltipPadR;
    this.tooltipPadYs = tooltipPadYs;
    this.tooltipPadYl = tooltipPadYl;

    this.tooltipViewTl = tooltipViewTl;
    this.tooltipViewTr = tooltipViewTr;
    this.tooltipViewBl = tooltipViewBl;
    this.tooltipViewBr = tooltipViewBr;
  }
  
  public static TooltipParams fromStyle 
  (
    final ThemeSkin     theme, 
    final Config         config, 
    final ScaleConfig    scale,
    final ScaleConfig    skin
  )
  {
    // The skin argument must be a ManagedRegion or this cast throws. Its width is split into four
    // equal columns at full height; integer division drops any remainder, so a 102 wide region
    // gives w 25, slices at x 0, 25, 50 and 75, and two unused columns at the right edge.
    final int w = ((ManagedRegion) skin).regionWidth / 4;
    final int h = ((ManagedRegion) skin).regionHeight;
    
    return new TooltipParams
    (
      AbstractStyleParser.parseViewSpec (skin, config.getString ("knob_view", null), 0,     0, w, h),
      AbstractStyleParser.parseViewSpec (skin, config.getString ("knob_view", null), w,     0, w, h),
      AbstractStyleParser.parseViewSpec (skin, config.getString ("knob_view", null), w * 2, 0, w, h),
      AbstractStyleParser.parseViewSpec (skin, config.getString ("knob_view", null), w * 3, 0, w, h),
      theme.parseTextSizeStyled
      (
        config.getString ("tooltip_font",       null),
        config.getString ("tooltip_font_style", null)
      ),
      AbstractStyleParser.parseIntOrDefault (config.getString ("tooltip_font_color", null)),
      config.getInt (0, "tooltip_width"),
      config.getInt (0, "tooltip_offset_l"),
      config.getInt (0, "tooltip_offset_r"),
      config.getInt (0, "tooltip_pad_l"),
      config.getInt (0, "tooltip_pad_r"),
      config.getInt (0, "tooltip_pad_ys"),
      config.getInt (0, "tooltip_pad_yl"),
      AbstractStyleParser.parseView (scale, config.getString ("tooltip_view_tl", null)),
      AbstractStyleParser.parseView (scale, config.getString ("tooltip_view_tr", null)),
      AbstractStyleParser.parseView (scale, config.getString ("tooltip_view_bl", null)),
      AbstractStyleParser.parseView (scale, config.getString ("tooltip_view_br", null))
    );
  }

  @Override
  public MultiCallback getType ()
  {
    return ScrollingTextRenderer.TYPE_KEY;
  }
}
