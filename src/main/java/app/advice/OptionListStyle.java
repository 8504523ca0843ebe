/*
 * Holds an immutable theme style for a list of options. Some layout values are shared by every
 * option, and each of fourteen visual states gets its own font color, text offset and view; the
 * states form plain, toggled and disabled groups. fromAttributes builds the style by reading
 * string keys from a Config section and passing them to AbstractStyleParser helpers. It cuts the
 * fourteen state views out of one horizontal image strip in equal slots. The constructor only
 * copies its arguments into public final fields, so every value is fixed once built and callers
 * read the fields directly.
 */
package app.advice;

import app.collect.Config;
import app.font.FontMetrics;
import app.atlas.ManagedRegion;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.scale.ScaleConfig;
import app.typeface.Typefaces;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

/**
 * Style.
 *
 */
public final class OptionListStyle implements Typed {

   /**
    * Orientation.
    */
   public final Orientation       orientation;
   /**
    * Size limits of the whole list: minimum comes from parsePoint on the minimum key, and maximum
    * from parseSizeOrMax on the maximum key.
    */
   public final Size              minimum;
   public final Size              maximum;
   /**
    * View drawn behind the list. It is parsed against the scale config passed to fromAttributes,
    * not against the region that supplies the option state views.
    */
   public final Canvas            background;
   /**
    * Per-option layout values from the option_padding, option_minimum and option_gapping keys.
    * Unlike the state fields below, these apply to every state.
    */
   public final Insets            optionPadding;
   public final Size              optionMinimum;
   public final Gapping           optionGapping;
   /**
    * fromAttributes sets this to Typefaces.DEFAULT instead of reading a key, while optionFontStyle
    * is parsed from option_font and option_font_style together.
    */
   public final AudioSource       optionFont;
   public final FontMetrics       optionFontStyle;
   /**
    * Parsed by parseAlign from the option_align key.
    */
   public final Alignment         optionAlign;

   /**
    * Style states.
    */
   public final int                    normalFontColor;
   /**
    * Normal state uses strip slot 0 and the option_font_color_n and option_offset_n keys.
    */
   public final Size                   normalOffset;
   public final Canvas                 normalView;

   /**
    * Each state is a triple of font color, offset and view. Each focused variant sits in the strip
    * slot just after its unfocused state, so normal focused is slot 1 and uses keys ending in _nf.
    */
   public final int                    normalFocusedFontColor;
   public final Size                   normalFocusedOffset;
   public final Canvas                 normalFocusedView;
   /**
    * Rollover is slot 2 and rollover focused slot 3, with key suffixes _r and _rf.
    */
   public final int                    rolloverFontColor;
   public final Size                   rolloverOffset;
   public final Canvas                 rolloverView;
   public final int                    rolloverFocusedFontColor;
   public final Size                   rolloverFocusedOffset;
   public final Canvas                 rolloverFocusedView;
   /**
    * Pressed is slot 4 and pressed focused slot 5, with key suffixes _p and _pf.
    */
   public final int                    pressedFontColor;
   public final Size                   pressedOffset;
   public final Canvas                 pressedView;
   public final int                    pressedFocusedFontColor;
   public final Size                   pressedFocusedOffset;
   public final Canvas                 pressedFocusedView;

   /**
    * Toggled style states.
    */
   public final int                    toggledNormalFontColor;
   /**
    * Toggled states repeat the plain order at slots 6 to 11: normal 6, normal focused 7, rollover
    * 8, rollover focused 9, pressed 10, pressed focused 11. Their keys add toggled_ before the
    * suffix.
    */
   public final Size                   toggledNormalOffset;
   public final Canvas                 toggledNormalView;

   public final int                    toggledNormalFocusedFontColor;
   public final Size                   toggledNormalFocusedOffset;
   public final Canvas                 toggledNormalFocusedView;
   public final int                    toggledRolloverFontColor;
   public final Size                   toggledRolloverOffset;
   public final Canvas                 toggledRolloverView;
   public final int                    toggledRolloverFocusedFontColor;
   public final Size                   toggledRolloverFocusedOffset;
   public final Canvas                 toggledRolloverFocusedView;
   public final int                    toggledPressedFontColor;
   public final Size                   toggledPressedOffset;
   public final Canvas                 toggledPressedView;
   public final int                    toggledPressedFocusedFontColor;
   public final Size                   toggledPressedFocusedOffset;
   public final Canvas                 toggledPressedFocusedView;

   /**
    * Disabled and toggled disabled style states.
    */
   public final int                 disabledFontColor;
   /**
    * Disabled is slot 12, with suffix _d. It has no focused or rollover variants.
    */
   public final Size                disabledOffset;
   public final Canvas              disabledView;
   /**
    * Toggled disabled is slot 13, the last slot of the strip, with suffix toggled_d.
    */
   public final int                 toggledDisabledFontColor;
   public final Size                toggledDisabledOffset;
   public final Canvas              toggledDisabledView;

   /**
    * New style.
    */
   public OptionListStyle(

         Orientation orientation, Insets padding, Size min, Size max, Canvas background,

         Insets pad, Size minOption, Gapping gap, AudioSource font, FontMetrics fstyle, Alignment align,

         int normalDefault, Size normalOffset, Canvas normalView,
         int normalFDefault, Size normalFOffset, Canvas normalFView,
         int rolloverDefault, Size rolloverOffset, Canvas normalRollover,
         int rolloverFDefault, Size rolloverFOffset, Canvas normalRolloverF,
         int pressedDefault, Size pressedOffset, Canvas pressedView,
         int pressedFDefault, Size pressedFOffset, Canvas pressedFView,

         int toggledNormalDefault, Size toggledNormalOffset, Canvas toggledNormalView,
         int toggledNormalFDefault, Size toggledNormalFOffset, Canvas toggledNormalFView,
         int toggledRolloverDefault, Size toggledRolloverOffset, Canvas toggledNormalRollover,
         int toggledRolloverFDefault, Size toggledRolloverFOffset, Canvas toggledNormalRolloverF,
         int toggledPressedDefault, Size toggledPressedOffset, Canvas toggledPressedView,
         int toggledPressedFDefault, Size toggledPressedFOffset, Canvas toggledPressedFView,
         int disabledDefault, Size disabledOffset, Canvas disabledView,
         int toggledDisabledDefault, Size toggledDisabledOffset, Canvas toggledDisabledView) {
      // Arguments are positional and many share a type, so a triple passed in the wrong order
      // still compiles but fills the wrong state. fromAttributes must list them in exactly this
      // order.
      this.orientation     = orientation;
      this.minimum         = min;
      this.maximum         = max;
      this.background      = background;
      this.optionPadding   = pad;
      this.optionMinimum   = minOption;
      this.optionGapping   = gap;
      this.optionFont      = font;
      this.optionFontStyle = fstyle;
      this.optionAlign     = align;


      // Parameters with an F in their name feed the focused fields. The rollover views arrive as
      // normalRollover and normalRolloverF.
      this.normalFontColor   = normalDefault;
      this.normalOffset      = normalOffset;
      this.normalView        = normalView;
      this.normalFocusedFontColor = normalFDefault;
      this.normalFocusedOffset    = normalFOffset;
      this.normalFocusedView      = normalFView;
      this.rolloverFontColor   = rolloverDefault;
      this.rolloverOffset      = rolloverOffset;
      this.rolloverView        = normalRollover;
      this.rolloverFocusedFontColor = rolloverFDefault;
      this.rolloverFocusedOffset    = rolloverFOffset;
      this.rolloverFocusedView      = normalRolloverF;
      this.pressedFontColor   = pressedDefault;
      this.pressedOffset      = pressedOffset;
      this.pressedView        = pressedView;
      this.pressedFocusedFontColor = pressedFDefault;
      this.pressedFocusedOffset    = pressedFOffset;
      this.pressedFocusedView      = pressedFView;

      // Toggled fields mirror the plain block above, one triple per toggled state.
      this.toggledNormalFontColor   = toggledNormalDefault;
      this.toggledNormalOffset      = toggledNormalOffset;
      this.toggledNormalView        = toggledNormalView;
      this.toggledNormalFocusedFontColor = toggledNormalFDefault;
      this.toggledNormalFocusedOffset    = toggledNormalFOffset;
      this.toggledNormalFocusedView      = toggledNormalFView;
      this.toggledRolloverFontColor   = toggledRolloverDefault;
      this.toggledRolloverOffset      = toggledRolloverOffset;
      this.toggledRolloverView        = toggledNormalRollover;
      this.toggledRolloverFocusedFontColor = toggledRolloverFDefault;
      this.toggledRolloverFocusedOffset    = toggledRolloverFOffset;
      this.toggledRolloverFocusedView      = toggledNormalRolloverF;
      this.toggledPressedFontColor   = toggledPressedDefault;
      this.toggledPressedOffset      = toggledPressedOffset;
      this.toggledPressedView        = toggledPressedView;
      this.toggledPressedFocusedFontColor = toggledPressedFDefault;
      this.toggledPressedFocusedOffset    = toggledPressedFOffset;
      this.toggledPressedFocusedView      = toggledPressedFView;

      // The two disabled triples come last, matching the last two strip slots read in
      // fromAttributes.
      this.disabledFontColor = disabledDefault;
      this.disabledOffset = disabledOffset;
      this.disabledView   = disabledView;
      this.toggledDisabledFontColor = toggledDisabledDefault;
      this.toggledDisabledOffset = toggledDisabledOffset;
      this.toggledDisabledView   = toggledDisabledView;
   }

   /**
    * Store attributes.
    *
    * @param parse            The construction hub for widget style parsing.
    * @param config           The section where the style information shall be read.
    */
   public static OptionListStyle fromAttributes(

         ThemeSkin parse, Config config, ScaleConfig scale, ScaleConfig region) {
      // region must be a ManagedRegion at runtime, or this cast throws ClassCastException. The
      // same object is passed as a ScaleConfig to parseViewSpec and read as a ManagedRegion for
      // its width and height.
      final ManagedRegion atlas = (ManagedRegion) region;
      // The option view strip holds 14 states side by side.
      final int thirteen = atlas.regionWidth / 14;

      // With a region 280 pixels wide, thirteen is 20. The pressed view (slot 4) is then cut at x
      // 80 and the toggled disabled view (slot 13) at x 260, each 20 wide and the full region
      // height. Integer division drops the remainder, so a 283-wide strip leaves 3 pixels unused
      // on the right. Every slot reads the same option_view key, while each color and offset has
      // its own key suffix.
      return new OptionListStyle(

            AbstractStyleParser.parseOrientation(config.getString("orientation", null)),
            AbstractStyleParser.parseInsets(config.getString("padding", null)),
            AbstractStyleParser.parsePoint(config.getString("minimum", null)),
            AbstractStyleParser.parseSizeOrMax(config.getString("maximum", null)),
            AbstractStyleParser.parseView(scale, config.getString("background", null)),
            AbstractStyleParser.parseInsets(config.getString("option_padding", null)),
            AbstractStyleParser.parsePoint(config.getString("option_minimum", null)),
            AbstractStyleParser.parseCount(config.getString("option_gapping", null)),
            Typefaces.DEFAULT,
            parse.parseTextSizeStyled(config.getString("option_font", null),config.getString("option_font_style", null)),
            AbstractStyleParser.parseAlign(config.getString("option_align", null)),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_n", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_n", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),0,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_nf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_nf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_r", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_r", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*2,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_rf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_rf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*3,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_p", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_p", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*4,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_pf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_pf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*5,0, thirteen, atlas.regionHeight),

            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_n", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_n", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*6,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_nf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_nf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*7,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_r", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_r", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*8,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_rf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_rf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*9,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_p", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_p", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*10,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_pf", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_pf", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*11,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_d", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_d", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*12,0, thirteen, atlas.regionHeight),
            AbstractStyleParser.parseIntOrDefault(config.getString("option_font_color_toggled_d", null)),
            AbstractStyleParser.parseOffset(config.getString("option_offset_toggled_d", null)),
            AbstractStyleParser.parseViewSpec(region, config.getString("option_view", null),thirteen*13,0, thirteen, atlas.regionHeight)
      );
   }

   /**
    * Style type.
    */
   @Override
   public final MultiCallback getType() {
      // The type constant is taken from ScrollBarDelegate.
      return ScrollBarDelegate.CALLBACK;
   }
}
