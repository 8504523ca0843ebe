/*
 * Holds an immutable theme style for a popup menu: two transitions, popup offsets and view, scroll
 * bar parts, and two groups of font, layout and per-state values, one for options and one for
 * buttons. fromAttributes reads keys from a Config section through an AbstractStyleParser instance
 * and its static helpers. It cuts state views from two image strips: the scales region holds the
 * popup view plus four option states in five equal slots, and the buttons region holds six button
 * slots. The constructor only copies arguments into public final fields, which callers read
 * directly.
 */
package app.advice;

import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.FontMetrics;
import app.android.AnimatedCursor;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import timeline.Timeline;

/**
 * Style: pop-up list of options with buttons.
 *
 */
public final class PopupMenuStyle implements Typed {

   /**
    * Amount of sections in the option view strip (popup view and four option states).
    */
   private static final int SIZE = 5;

   /**
    * Parsed by parseTransition from the transition key; timelineOut comes from the transition_out
    * key.
    */
   public final Timeline timeline;
   public final Timeline timelineOut;
   public final Orientation       popupOrientation;
   public final Insets            popupPadding;
   /**
    * One offset per direction, read as ints from the popup_offset_l, popup_offset_r,
    * popup_offset_d and popup_offset_u keys.
    */
   public final int               popupOffsetLeft;
   public final int               popupOffsetRight;
   public final int               popupOffsetDown;
   public final int               popupOffsetUp;
   /**
    * Cut from slot 0 of the scales strip, ahead of the four option state slots.
    */
   public final Canvas            popupView;

   /**
    * Taken from the parser's getDefaultView rather than from the config section. scrollHideable
    * comes from the scroll_hideable key.
    */
   public final AnimatedCursor scrollStyle;
   public final boolean scrollHideable;

   /**
    * These four views come from scroll[0] to scroll[3] in this order: background, thumb, up, down.
    */
   public final Canvas scrollBackground;
   public final Canvas scrollThumb;
   public final Canvas scrollUp;
   public final Canvas scrollDown;

   /**
    * Option layout values from the option_padding, option_minimum, option_maximum and
    * option_gapping keys. Minimum goes through parsePoint and maximum through parseSizeOrMax.
    */
   public final Insets            optionPadding;
   public final Size optionMinimum;
   public final Size optionMaximum;
   public final Gapping optionGapping;
   /**
    * Filled from the parser's getClickSound. A second getClickSound call fills buttonFont.
    */
   public final AudioSource       optionFont;
   public final FontMetrics optionFontStyle;
   public final Alignment    optionAlign;

   /**
    * Option states use scales strip slots 1 to 4: normal 1, rollover 2, pressed 3, disabled 4.
    * Unlike OptionListStyle there are no focused or toggled variants.
    */
   public final int                    normalFontColor;
   public final Size                   normalOffset;
   public final Canvas                 normalView;
   public final int                    rolloverFontColor;
   public final Size                   rolloverOffset;
   public final Canvas                 rolloverView;

   public final int                    pressedFontColor;
   public final Size                   pressedOffset;
   public final Canvas                 pressedView;
   public final int                    disabledFontColor;
   public final Size disabledOffset;
   public final Canvas disabledView;

   /**
    * Button layout values use the same parsers as the option group, with keys prefixed button_
    * instead of option_.
    */
   public final Insets            buttonPadding;
   public final Size buttonMinimum;
   public final Size buttonMaximum;
   public final Gapping    buttonGapping;
   public final AudioSource       buttonFont;
   public final FontMetrics buttonFontStyle;
   public final Alignment    buttonAlign;

   /**
    * Button.
    */
   public final int           buttonNormalFontColor;
   /**
    * Button states use the buttons strip: normal slot 0, rollover slot 1, pressed slot 2, with key
    * suffixes _n, _r and _p.
    */
   public final Size          buttonNormalOffset;
   public final Canvas        buttonNormalView;
   public final int           buttonRolloverFontColor;
   public final Size          buttonRolloverOffset;
   public final Canvas        buttonRolloverView;

   public final int           buttonPressedFontColor;
   public final Size          buttonPressedOffset;
   public final Canvas        buttonPressedView;

   /**
    * The alternate state has two views, slots 3 and 4. Both share the one color and offset read
    * from the _a keys.
    */
   public final int           buttonAlternateFontColor;
   public final Size                   buttonAlternateOffset;
   public final Canvas        buttonAlternateView;
   public final Canvas        buttonAlternateSecondView;
   /**
    * Disabled button view is slot 5, the last of the six.
    */
   public final int           buttonDisabledFontColor;
   public final Size buttonDisabledOffset;
   public final Canvas buttonDisabledView;

   /**
    * New menu style.
    */
   public PopupMenuStyle(Timeline timeline,
         Timeline timelineOut,
         Orientation orientation, Insets padding,
         int offL, int offR, int offD, int offU,
         Canvas popupView,

         AnimatedCursor scrollStyle, boolean scrollHideable,
         Canvas scrollBackground,
         Canvas scrollThumb,
         Canvas scrollUp,
         Canvas scrollDown,

         Insets optionPadding,
         Size optionMinimum,
         Size optionMaximum,
         Gapping optionGapping,
         AudioSource optionFont,
         FontMetrics optionFontStyle,
         Alignment optionAlign,
         int normalFontColor, Size normalOffset, Canvas normalView,
         int rolloverFontColor, Size rolloverOffset, Canvas rolloverView,
         int pressedFontColor, Size pressedOffset, Canvas pressedView,
         int disabledFontColor, Size disabledOffset, Canvas disabledView,
         Insets buttonPadding,
         Size buttonMinimum,
         Size buttonMaximum,
         Gapping buttonGapping,
         AudioSource buttonFont,
         FontMetrics buttonFontStyle,
         Alignment buttonAlign,
         int buttonNormalFontColor, Size buttonNormalOffset, Canvas buttonNormalView,
         int buttonRolloverFontColor, Size buttonRolloverOffset, Canvas buttonRolloverView,
         int buttonPressedFontColor, Size buttonPressedOffset, Canvas buttonPressedView,
         int buttonAltFontColor, Size buttonAltOffset, Canvas buttonAltView, Canvas buttonAltSecond,
         int buttonDisabledFontColor, Size buttonDisabledOffset, Canvas buttonDisbledView) {
      // Arguments are positional and many share a type, so a swapped pair still compiles.
      // fromAttributes must pass them in exactly this order.
      this.timeline = timeline;
      this.timelineOut = timelineOut;
      this.popupOrientation = orientation;
      this.popupPadding = padding;
      this.popupOffsetLeft  = offL;
      this.popupOffsetRight = offR;
      this.popupOffsetDown  = offD;
      this.popupOffsetUp    = offU;
      this.popupView        = popupView;

      // Scroll values are stored as given; this class does not check the four views.
      this.scrollStyle      = scrollStyle;
      this.scrollHideable   = scrollHideable;
      this.scrollBackground = scrollBackground;
      this.scrollThumb      = scrollThumb;
      this.scrollUp         = scrollUp;
      this.scrollDown       = scrollDown;

      // Option group first: layout and font, then four state triples.
      this.optionPadding   = optionPadding;
      this.optionMinimum   = optionMinimum;
      this.optionMaximum   = optionMaximum;
      this.optionGapping   = optionGapping;
      this.optionFont      = optionFont;
      this.optionFontStyle = optionFontStyle;
      this.optionAlign     = optionAlign;

      this.normalFontColor = normalFontColor;
      this.normalOffset    = normalOffset;
      this.normalView      = normalView;
      this.rolloverFontColor = rolloverFontColor;
      this.rolloverOffset    = rolloverOffset;
      this.rolloverView      = rolloverView;
      this.pressedFontColor  = pressedFontColor;
      this.pressedOffset     = pressedOffset;
      this.pressedView       = pressedView;
      this.disabledFontColor = disabledFontColor;
      this.disabledOffset    = disabledOffset;
      this.disabledView      = disabledView;

      this.buttonPadding     = buttonPadding;
      this.buttonMinimum     = buttonMinimum;
      this.buttonMaximum     = buttonMaximum;
      this.buttonGapping     = buttonGapping;
      this.buttonFont        = buttonFont;
      this.buttonFontStyle   = buttonFontStyle;
      this.buttonAlign       = buttonAlign;

      // Button triples follow, with the alternate state carrying an extra second view.
      this.buttonNormalFontColor = buttonNormalFontColor;
      this.buttonNormalOffset = buttonNormalOffset;
      this.buttonNormalView = buttonNormalView;
      this.buttonRolloverFontColor = buttonRolloverFontColor;
      this.buttonRolloverOffset = buttonRolloverOffset;
      this.buttonRolloverView = buttonRolloverView;
      this.buttonPressedFontColor = buttonPressedFontColor;
      this.buttonPressedOffset = buttonPressedOffset;
      this.buttonPressedView = buttonPressedView;
      this.buttonAlternateFontColor = buttonAltFontColor;
      this.buttonAlternateOffset = buttonAltOffset;
      this.buttonAlternateView = buttonAltView;
      this.buttonAlternateSecondView = buttonAltSecond;
      this.buttonDisabledFontColor = buttonDisabledFontColor;
      this.buttonDisabledOffset = buttonDisabledOffset;
      // The parameter spelled buttonDisbledView fills buttonDisabledView.
      this.buttonDisabledView = buttonDisbledView;



   }

   /**
    * Store attributes.
    * @param adapter          Style parser.
    * @param panel            The section the style information is read from.
    * @param scroll           Scroll bar views.
    */
   public static PopupMenuStyle fromAttributes(
         AbstractStyleParser adapter,
         Config panel,
               Canvas[] scroll,
         ScaleConfig scales, ScaleConfig buttons) {
      // scales must be a ManagedRegion or the cast throws ClassCastException. It is used as a
      // ScaleConfig for parsing and as a ManagedRegion for its size.
      final ManagedRegion scalesRegion = (ManagedRegion) scales;
      // With a 250-pixel-wide region, five is 50: the popup view starts at x 0 and the disabled
      // option view at x 200, each 50 wide.
      final int five = scalesRegion.regionWidth / SIZE;
      // buttons is cast the same way and has the same ClassCastException precondition.
      final ManagedRegion buttonsRegion = (ManagedRegion) buttons;
      // A 300-wide strip gives six = 50, placing the normal button at x 0 and the disabled one at
      // x 250. A width not divisible by 6 leaves the remainder unused at the right edge.
      final int six = buttonsRegion.regionWidth / 6;

      // Both transition strings are read up front, and each is handed to parseTransition in the
      // constructor call.
      String transition = panel.getString("transition", null);
      String transitionOut = panel.getString("transition_out",null);

      // scroll must hold at least four elements, or indexing throws
      // ArrayIndexOutOfBoundsException; only indices 0 to 3 are read.
      return new PopupMenuStyle(

            adapter.parseTransition(transition),
            adapter.parseTransition(transitionOut),
            AbstractStyleParser.parseOrientation(panel.getString("popup_orientation", null)),
            AbstractStyleParser.parseInsets(panel.getString("popup_padding", null)),
            panel.getInt(0,"popup_offset_l"),
            panel.getInt(0,"popup_offset_r"),
            panel.getInt(0,"popup_offset_d"),
            panel.getInt(0,"popup_offset_u"),
            AbstractStyleParser.parseViewSpec(scales, panel.getString("popup_view", null),
                  0, 0, five, scalesRegion.regionHeight),

            adapter.getDefaultView(),
            panel.getBoolean("scroll_hideable", true),
            scroll[0],
            scroll[1],
            scroll[2],
            scroll[3],

            AbstractStyleParser.parseInsets(panel.getString("option_padding", null)),
            AbstractStyleParser.parsePoint(panel.getString("option_minimum", null)),
            AbstractStyleParser.parseSizeOrMax(panel.getString("option_maximum", null)),
            AbstractStyleParser.parseCount(panel.getString("option_gapping", null)),
            adapter.getClickSound(),
            adapter.parseTextSizeStyled(panel.getString("option_font", null),panel.getString("option_font_style", null)),
            AbstractStyleParser.parseAlign(panel.getString("option_align", null)),
            AbstractStyleParser.parseIntOrDefault(panel.getString("option_font_color_n", null)),
            AbstractStyleParser.parseOffset(panel.getString("option_offset_n", null)),
            AbstractStyleParser.parseViewSpec(scales, panel.getString("option_view", null),
                  five, 0, five, scalesRegion.regionHeight),

            AbstractStyleParser.parseIntOrDefault(panel.getString("option_font_color_r", null)),
            AbstractStyleParser.parseOffset(panel.getString("option_offset_r", null)),
            AbstractStyleParser.parseViewSpec(scales, panel.getString("option_view", null),
                  five*2, 0, five, scalesRegion.regionHeight),

            AbstractStyleParser.parseIntOrDefault(panel.getString("option_font_color_p", null)),
            AbstractStyleParser.parseOffset(panel.getString("option_offset_p", null)),
            AbstractStyleParser.parseViewSpec(scales, panel.getString("option_view", null),
                  five*3, 0, five, scalesRegion.regionHeight),
            
            AbstractStyleParser.parseIntOrDefault(panel.getString("option_font_color_d", null)),
            AbstractStyleParser.parseOffset(panel.getString("option_offset_d", null)),
            AbstractStyleParser.parseViewSpec(scales, panel.getString("option_view", null),
                  five*4, 0, five, scalesRegion.regionHeight),

            AbstractStyleParser.parseInsets(panel.getString("button_padding", null)),
            AbstractStyleParser.parsePoint(panel.getString("button_minimum", null)),
            AbstractStyleParser.parseSizeOrMax(panel.getString("button_maximum", null)),
            AbstractStyleParser.parseCount(panel.getString("button_gapping", null)),
            adapter.getClickSound(),
            adapter.parseTextSizeStyled(panel.getString("button_font", null),  panel.getString("button_font_style", null)),
            AbstractStyleParser.parseAlign(panel.getString("button_align", null)),
            AbstractStyleParser.parseIntOrDefault(panel.getString("button_font_color_n", null)),
            AbstractStyleParser.parseOffset(panel.getString("button_offset_n", null)),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  0, 0, six, buttonsRegion.regionHeight),
            AbstractStyleParser.parseIntOrDefault(panel.getString("button_font_color_r", null)),
            AbstractStyleParser.parseOffset(panel.getString("button_offset_r", null)),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  six, 0, six, buttonsRegion.regionHeight),
            AbstractStyleParser.parseIntOrDefault(panel.getString("button_font_color_p", null)),
            AbstractStyleParser.parseOffset(panel.getString("button_offset_p", null)),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  six*2, 0, six, buttonsRegion.regionHeight),
            AbstractStyleParser.parseIntOrDefault(panel.getString("button_font_color_a", null)),
            AbstractStyleParser.parseOffset(panel.getString("button_offset_a", null)),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  six*3, 0, six, buttonsRegion.regionHeight),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  six*4, 0, six, buttonsRegion.regionHeight),
            AbstractStyleParser.parseIntOrDefault(panel.getString("button_font_color_d", null)),
            AbstractStyleParser.parseOffset(panel.getString("button_offset_d", null)),
            AbstractStyleParser.parseViewSpec(buttons, panel.getString("button_view", null),
                  six*5, 0, six, buttonsRegion.regionHeight)
      );
   }

   /**
    * Style type.
    */
   @Override
   public final MultiCallback getType() {
      // The style is identified by the POPUP_MENU constant of JobModus.
      return JobModus.POPUP_MENU;
   }
}
