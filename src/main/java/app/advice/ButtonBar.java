/*
 * Builds and holds the theme style for a bar made of a label and six button positions, Ll, Lc, Lr,
 * Rl, Rc and Rr, in public final fields. The static create method reads every value from config
 * keys through AbstractStyleParser and the skin. It then hands them to the constructor in one long
 * ordered argument list. Each position gets seven state views (normal, roll and pressed, each with
 * a focused variant, plus disabled), cut as equal-width frames from one button region. Each state
 * also has one text color and one offset shared by all positions, and getType returns a fixed key.
 */
package app.advice;

import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

/**
 * Style of a button bar: its label and the left and right button groups,
 * each with a view per button state.
 */
public final class ButtonBar implements Typed {
    /**
     * Parsed from the orientation key; the bar's own sizes come from the minimum and maximum keys.
     */
    public final Orientation orientation;
    public final Size minimumSize;
    /**
     * Read with parseSizeOrMax, while minimumSize goes through parsePoint, so the two keys are
     * handled by different parsers.
     */
    public final Size maximumSize;
    /**
     * Label values come from keys prefixed label_.
     */
    public final Insets labelPadding;
    public final Size labelMinimumSize;
    /**
     * Cut from labelScale as a whole with parseView, with no frame rectangle, unlike the button
     * views, which all come from buttonScale.
     */
    public final Canvas labelView;
    /**
     * Built by the skin from two keys, label_font and label_font_style, rather than by
     * AbstractStyleParser.
     */
    public final FontMetrics labelFont;
    /**
     * Packed int from label_font_color via parseIntOrDefault; for an absent key it holds whatever
     * that parser returns for null.
     */
    public final int labelFontColor;
    /**
     * These use app.font.Alignment, the type the simple name Alignment means in this file. The
     * button alignments below use app.geometry.Alignment and so are written fully qualified.
     */
    public final Alignment labelJustifyX;
    public final Alignment labelJustifyY;
    /**
     * One per position, keyed by button_padding_ plus the position's lower-case suffix; the
     * minimum, gapping and alignment groups follow the same six-key pattern and order.
     */
    public final Insets buttonPaddingLl;
    public final Insets buttonPaddingLc;
    public final Insets buttonPaddingLr;
    public final Insets buttonPaddingRl;
    public final Insets buttonPaddingRc;
    public final Insets buttonPaddingRr;
    /**
     * Per-position minimum sizes are parsed with parsePoint, like the bar's own minimum.
     */
    public final Size buttonMinimumLl;
    public final Size buttonMinimumLc;
    public final Size buttonMinimumLr;
    public final Size buttonMinimumRl;
    public final Size buttonMinimumRc;
    public final Size buttonMinimumRr;
    /**
     * Read through parseCount from the button_gapping_ keys.
     */
    public final Gapping buttonGappingLl;
    public final Gapping buttonGappingLc;
    public final Gapping buttonGappingLr;
    public final Gapping buttonGappingRl;
    public final Gapping buttonGappingRc;
    public final Gapping buttonGappingRr;
    /**
     * Parsed with parseAlign from the button_align_ keys.
     */
    public final app.geometry.Alignment buttonAlignLl;
    public final app.geometry.Alignment buttonAlignLc;
    public final app.geometry.Alignment buttonAlignLr;
    public final app.geometry.Alignment buttonAlignRl;
    public final app.geometry.Alignment buttonAlignRc;
    public final app.geometry.Alignment buttonAlignRr;
    /**
     * Not read from config: create fills this slot with the skin's hintFont.
     */
    public final AudioSource buttonStyle;
    /**
     * One font for every position and every state, built by the skin from button_font and
     * button_font_style.
     */
    public final FontMetrics buttonFont;
    /**
     * Each state group holds one font color and one offset shared by the six positions, then six
     * views that differ by position. The normal state uses keys ending in _n and frame 0 of the
     * button region.
     */
    public final int buttonFontColorNormal;
    public final Size buttonOffsetNormal;
    public final Canvas buttonViewLlNormal;
    public final Canvas buttonViewLcNormal;
    public final Canvas buttonViewLrNormal;
    public final Canvas buttonViewRlNormal;
    public final Canvas buttonViewRcNormal;
    public final Canvas buttonViewRrNormal;
    /**
     * Focused normal state, keys ending in _nf; its views use frame 1 when buttons are focusable,
     * otherwise the same frame 0 as normal.
     */
    public final int buttonFontColorNormalFocused;
    public final Size buttonOffsetNormalFocused;
    public final Canvas buttonViewLlNormalFocused;
    public final Canvas buttonViewLcNormalFocused;
    public final Canvas buttonViewLrNormalFocused;
    public final Canvas buttonViewRlNormalFocused;
    public final Canvas buttonViewRcNormalFocused;
    public final Canvas buttonViewRrNormalFocused;
    /**
     * Roll state, keys ending in _r; frame 2 when focusable, otherwise frame 1.
     */
    public final int buttonFontColorRoll;
    public final Size buttonOffsetRoll;
    public final Canvas buttonViewLlRoll;
    public final Canvas buttonViewLcRoll;
    public final Canvas buttonViewLrRoll;
    public final Canvas buttonViewRlRoll;
    public final Canvas buttonViewRcRoll;
    public final Canvas buttonViewRrRoll;
    /**
     * Focused roll state, keys ending in _rf; frame 3 when focusable, otherwise frame 1, shared
     * with roll.
     */
    public final int buttonFontColorRollFocused;
    public final Size buttonOffsetRollFocused;
    public final Canvas buttonViewLlRollFocused;
    public final Canvas buttonViewLcRollFocused;
    public final Canvas buttonViewLrRollFocused;
    public final Canvas buttonViewRlRollFocused;
    public final Canvas buttonViewRcRollFocused;
    public final Canvas buttonViewRrRollFocused;
    /**
     * Pressed state, keys ending in _p; frame 4 when focusable, otherwise frame 2.
     */
    public final int buttonFontColorPressed;
    public final Size buttonOffsetPressed;
    public final Canvas buttonViewLlPressed;
    public final Canvas buttonViewLcPressed;
    public final Canvas buttonViewLrPressed;
    public final Canvas buttonViewRlPressed;
    public final Canvas buttonViewRcPressed;
    public final Canvas buttonViewRrPressed;
    /**
     * Focused pressed state, keys ending in _pf; frame 5 when focusable, otherwise frame 2, shared
     * with pressed.
     */
    public final int buttonFontColorPressedFocused;
    public final Size buttonOffsetPressedFocused;
    public final Canvas buttonViewLlPressedFocused;
    public final Canvas buttonViewLcPressedFocused;
    public final Canvas buttonViewLrPressedFocused;
    public final Canvas buttonViewRlPressedFocused;
    public final Canvas buttonViewRcPressedFocused;
    public final Canvas buttonViewRrPressedFocused;
    /**
     * Disabled state, keys ending in _d, which uses the last frame of the strip: frame 6 of seven
     * or frame 3 of four. There is no focused disabled variant.
     */
    public final int buttonFontColorDisabled;
    public final Size buttonOffsetDisabled;
    public final Canvas buttonViewLlDisabled;
    public final Canvas buttonViewLcDisabled;
    public final Canvas buttonViewLrDisabled;
    public final Canvas buttonViewRlDisabled;
    public final Canvas buttonViewRcDisabled;
    public final Canvas buttonViewRrDisabled;

    /**
     * Assigns arguments to their same-named fields with no null checks, so the referenced objects
     * stay shared with the caller. Many neighbouring parameters have the same type, so an argument
     * in the wrong slot still compiles. Within each state the order is font color, offset, then
     * views for Ll, Lc, Lr, Rl, Rc and Rr, and create must pass them in exactly that order.
     */
    public ButtonBar(Orientation orientation, Insets padding, Size minimumSize,
            Size maximumSize, Insets labelPadding, Size labelMinimumSize,
            Size labelMaximumSize, Canvas labelView, FontMetrics labelFont,
            int labelFontColor, Alignment labelJustifyX,
            Alignment labelJustifyY,
            Insets buttonPaddingLl, Insets buttonPaddingLc,
            Insets buttonPaddingLr,
            Insets buttonPaddingRl, Insets buttonPaddingRc,
            Insets buttonPaddingRr,
            Size buttonMinimumLl, Size buttonMinimumLc,
            Size buttonMinimumLr,
            Size buttonMinimumRl, Size buttonMinimumRc,
            Size buttonMinimumRr,
            Gapping buttonGappingLl, Gapping buttonGappingLc,
            Gapping buttonGappingLr,
            Gapping buttonGappingRl, Gapping buttonGappingRc,
            Gapping buttonGappingRr,
            app.geometry.Alignment buttonAlignLl, app.geometry.Alignment buttonAlignLc,
            app.geometry.Alignment buttonAlignLr,
            app.geometry.Alignment buttonAlignRl, app.geometry.Alignment buttonAlignRc,
            app.geometry.Alignment buttonAlignRr,
            AudioSource buttonStyle, FontMetrics buttonFont,
            int buttonFontColorNormal, Size buttonOffsetNormal,
            Canvas buttonViewLlNormal, Canvas buttonViewLcNormal,
            Canvas buttonViewLrNormal,
            Canvas buttonViewRlNormal, Canvas buttonViewRcNormal,
            Canvas buttonViewRrNormal,
            int buttonFontColorNormalFocused,
            Size buttonOffsetNormalFocused,
            Canvas buttonViewLlNormalFocused, Canvas buttonViewLcNormalFocused,
            Canvas buttonViewLrNormalFocused,
            Canvas buttonViewRlNormalFocused, Canvas buttonViewRcNormalFocused,
            Canvas buttonViewRrNormalFocused,
            int buttonFontColorRoll, Size buttonOffsetRoll,
            Canvas buttonViewLlRoll, Canvas buttonViewLcRoll,
            Canvas buttonViewLrRoll,
            Canvas buttonViewRlRoll, Canvas buttonViewRcRoll,
            Canvas buttonViewRrRoll,
            int buttonFontColorRollFocused,
            Size buttonOffsetRollFocused,
            Canvas buttonViewLlRollFocused, Canvas buttonViewLcRollFocused,
            Canvas buttonViewLrRollFocused,
            Canvas buttonViewRlRollFocused, Canvas buttonViewRcRollFocused,
            Canvas buttonViewRrRollFocused,
            int buttonFontColorPressed, Size buttonOffsetPressed,
            Canvas buttonViewLlPressed, Canvas buttonViewLcPressed,
            Canvas buttonViewLrPressed,
            Canvas buttonViewRlPressed, Canvas buttonViewRcPressed,
            Canvas buttonViewRrPressed,
            int buttonFontColorPressedFocused,
            Size buttonOffsetPressedFocused,
            Canvas buttonViewLlPressedFocused,
            Canvas buttonViewLcPressedFocused,
            Canvas buttonViewLrPressedFocused,
            Canvas buttonViewRlPressedFocused,
            Canvas buttonViewRcPressedFocused,
            Canvas buttonViewRrPressedFocused,
            int buttonFontColorDisabled, Size buttonOffsetDisabled,
            Canvas buttonViewLlDisabled, Canvas buttonViewLcDisabled,
            Canvas buttonViewLrDisabled,
            Canvas buttonViewRlDisabled, Canvas buttonViewRcDisabled,
            Canvas buttonViewRrDisabled) {
        this.orientation = orientation;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        this.labelPadding = labelPadding;
        this.labelMinimumSize = labelMinimumSize;
        this.labelView = labelView;
        this.labelFont = labelFont;
        this.labelFontColor = labelFontColor;
        this.labelJustifyX = labelJustifyX;
        this.labelJustifyY = labelJustifyY;
        this.buttonPaddingLl = buttonPaddingLl;
        this.buttonPaddingLc = buttonPaddingLc;
        this.buttonPaddingLr = buttonPaddingLr;
        this.buttonPaddingRl = buttonPaddingRl;
        this.buttonPaddingRc = buttonPaddingRc;
        this.buttonPaddingRr = buttonPaddingRr;
        this.buttonMinimumLl = buttonMinimumLl;
        this.buttonMinimumLc = buttonMinimumLc;
        this.buttonMinimumLr = buttonMinimumLr;
        this.buttonMinimumRl = buttonMinimumRl;
        this.buttonMinimumRc = buttonMinimumRc;
        this.buttonMinimumRr = buttonMinimumRr;
        this.buttonGappingLl = buttonGappingLl;
        this.buttonGappingLc = buttonGappingLc;
        this.buttonGappingLr = buttonGappingLr;
        this.buttonGappingRl = buttonGappingRl;
        this.buttonGappingRc = buttonGappingRc;
        this.buttonGappingRr = buttonGappingRr;
        this.buttonAlignLl = buttonAlignLl;
        this.buttonAlignLc = buttonAlignLc;
        this.buttonAlignLr = buttonAlignLr;
        this.buttonAlignRl = buttonAlignRl;
        this.buttonAlignRc = buttonAlignRc;
        this.buttonAlignRr = buttonAlignRr;
        // Receives whatever create passes in this slot, which is the skin's hintFont.
        this.buttonStyle = buttonStyle;
        this.buttonFont = buttonFont;
        this.buttonFontColorNormal = buttonFontColorNormal;
        this.buttonOffsetNormal = buttonOffsetNormal;
        this.buttonViewLlNormal = buttonViewLlNormal;
        this.buttonViewLcNormal = buttonViewLcNormal;
        this.buttonViewLrNormal = buttonViewLrNormal;
        this.buttonViewRlNormal = buttonViewRlNormal;
        this.buttonViewRcNormal = buttonViewRcNormal;
        this.buttonViewRrNormal = buttonViewRrNormal;
        this.buttonFontColorNormalFocused = buttonFontColorNormalFocused;
        this.buttonOffsetNormalFocused = buttonOffsetNormalFocused;
        this.buttonViewLlNormalFocused = buttonViewLlNormalFocused;
        this.buttonViewLcNormalFocused = buttonViewLcNormalFocused;
        this.buttonViewLrNormalFocused = buttonViewLrNormalFocused;
        this.buttonViewRlNormalFocused = buttonViewRlNormalFocused;
        this.buttonViewRcNormalFocused = buttonViewRcNormalFocused;
        this.buttonViewRrNormalFocused = buttonViewRrNormalFocused;
        this.buttonFontColorRoll = buttonFontColorRoll;
        this.buttonOffsetRoll = buttonOffsetRoll;
        this.buttonViewLlRoll = buttonViewLlRoll;
        this.buttonViewLcRoll = buttonViewLcRoll;
        this.buttonViewLrRoll = buttonViewLrRoll;
        this.buttonViewRlRoll = buttonViewRlRoll;
        this.buttonViewRcRoll = buttonViewRcRoll;
        this.buttonViewRrRoll = buttonViewRrRoll;
        this.buttonFontColorRollFocused = buttonFontColorRollFocused;
        this.buttonOffsetRollFocused = buttonOffsetRollFocused;
        this.buttonViewLlRollFocused = buttonViewLlRollFocused;
        this.buttonViewLcRollFocused = buttonViewLcRollFocused;
        this.buttonViewLrRollFocused = buttonViewLrRollFocused;
        this.buttonViewRlRollFocused = buttonViewRlRollFocused;
        this.buttonViewRcRollFocused = buttonViewRcRollFocused;
        this.buttonViewRrRollFocused = buttonViewRrRollFocused;
        this.buttonFontColorPressed = buttonFontColorPressed;
        this.buttonOffsetPressed = buttonOffsetPressed;
        this.buttonViewLlPressed = buttonViewLlPressed;
        this.buttonViewLcPressed = buttonViewLcPressed;
        this.buttonViewLrPressed = buttonViewLrPressed;
        this.buttonViewRlPressed = buttonViewRlPressed;
        this.buttonViewRcPressed = buttonViewRcPressed;
        this.buttonViewRrPressed = buttonViewRrPressed;
        this.buttonFontColorPressedFocused = buttonFontColorPressedFocused;
        this.buttonOffsetPressedFocused = buttonOffsetPressedFocused;
        this.buttonViewLlPressedFocused = buttonViewLlPressedFocused;
        this.buttonViewLcPressedFocused = buttonViewLcPressedFocused;
        this.buttonViewLrPressedFocused = buttonViewLrPressedFocused;
        this.buttonViewRlPressedFocused = buttonViewRlPressedFocused;
        this.buttonViewRcPressedFocused = buttonViewRcPressedFocused;
        this.buttonViewRrPressedFocused = buttonViewRrPressedFocused;
        this.buttonFontColorDisabled = buttonFontColorDisabled;
        this.buttonOffsetDisabled = buttonOffsetDisabled;
        this.buttonViewLlDisabled = buttonViewLlDisabled;
        this.buttonViewLcDisabled = buttonViewLcDisabled;
        this.buttonViewLrDisabled = buttonViewLrDisabled;
        this.buttonViewRlDisabled = buttonViewRlDisabled;
        this.buttonViewRcDisabled = buttonViewRcDisabled;
        this.buttonViewRrDisabled = buttonViewRrDisabled;
    }

    /**
     * Builds the bar's style from its config keys. Button views are frames cut
     * side by side from one region: seven when buttons are focusable, else four,
     * in which case each focused state shares the frame of its plain state.
     */
    public static ButtonBar create(ThemeSkin skin, Config config, ScaleConfig labelScale, ScaleConfig buttonScale) {
        // An absent key means false, so the four-frame strip is the default layout.
        boolean focusable = config.getBoolean("button_focusable", false);
        // Integer division by this divisor maps state index n to a frame. With 1 the frame is n.
        // With 2, indexes 0 to 6 become frames 0, 0, 1, 1, 2, 2 and 3, so each focused state lands
        // on its plain state's frame.
        int frameDivisor = focusable ? 1 : 2;
        // The cast throws ClassCastException when buttonScale is not a ManagedRegion; the region's
        // width and height set the size of every button frame.
        ManagedRegion buttonRegion = (ManagedRegion) buttonScale;
        // Integer division: a 280-wide region gives 40-wide frames with focusable buttons and
        // 70-wide frames without. Leftover columns are never part of any frame; for example, a
        // 300-wide region split by 7 gives frames of 42 and leaves the last 6 columns unused.
        int frameWidth = buttonRegion.regionWidth / (focusable ? 7 : 4);
        // Every string is read with a null default, so an absent key reaches its parser as null
        // and the result is up to AbstractStyleParser.
        Orientation orientation = AbstractStyleParser.parseOrientation(config.getString("orientation", null));
        Insets padding = AbstractStyleParser.parseInsets(config.getString("padding", null));
        Size minimumSize = AbstractStyleParser.parsePoint(config.getString("minimum", null));
        Size maximumSize = AbstractStyleParser.parseSizeOrMax(config.getString("maximum", null));
        Insets labelPadding = AbstractStyleParser.parseInsets(config.getString("label_padding", null));
        Size labelMinimumSize = AbstractStyleParser.parsePoint(config.getString("label_minimum", null));
        Size labelMaximumSize = AbstractStyleParser.parseSizeOrMax(config.getString("label_maximum", null));
        // The label view uses labelScale, so label and buttons can draw from different sources.
        Canvas labelView = AbstractStyleParser.parseView(labelScale, config.getString("label_view", null));
        // The skin combines a size key and a style key into the font; the button font below is
        // built the same way.
        FontMetrics labelFont = skin.parseTextSizeStyled(config.getString("label_font", null), config.getString("label_font_style", null));
        int labelFontColor = AbstractStyleParser.parseIntOrDefault(config.getString("label_font_color", null));
        Alignment labelJustifyX = AbstractStyleParser.parseJustify(config.getString("label_font_justify_x", null));
        Alignment labelJustifyY = AbstractStyleParser.parseJustify(config.getString("label_font_justify_y", null));
        // Position settings are read in Ll, Lc, Lr, Rl, Rc, Rr order for padding, minimum, gapping
        // and alignment, each from a key ending in the lower-case position suffix.
        Insets buttonPaddingLl = AbstractStyleParser.parseInsets(config.getString("button_padding_ll", null));
        Insets buttonPaddingLc = AbstractStyleParser.parseInsets(config.getString("button_padding_lc", null));
        Insets buttonPaddingLr = AbstractStyleParser.parseInsets(config.getString("button_padding_lr", null));
        Insets buttonPaddingRl = AbstractStyleParser.parseInsets(config.getString("button_padding_rl", null));
        Insets buttonPaddingRc = AbstractStyleParser.parseInsets(config.getString("button_padding_rc", null));
        Insets buttonPaddingRr = AbstractStyleParser.parseInsets(config.getString("button_padding_rr", null));
        Size buttonMinimumLl = AbstractStyleParser.parsePoint(config.getString("button_minimum_ll", null));
        Size buttonMinimumLc = AbstractStyleParser.parsePoint(config.getString("button_minimum_lc", null));
        Size buttonMinimumLr = AbstractStyleParser.parsePoint(config.getString("button_minimum_lr", null));
        Size buttonMinimumRl = AbstractStyleParser.parsePoint(config.getString("button_minimum_rl", null));
        Size buttonMinimumRc = AbstractStyleParser.parsePoint(config.getString("button_minimum_rc", null));
        Size buttonMinimumRr = AbstractStyleParser.parsePoint(config.getString("button_minimum_rr", null));
        Gapping buttonGappingLl = AbstractStyleParser.parseCount(config.getString("button_gapping_ll", null));
        Gapping buttonGappingLc = AbstractStyleParser.parseCount(config.getString("button_gapping_lc", null));
        Gapping buttonGappingLr = AbstractStyleParser.parseCount(config.getString("button_gapping_lr", null));
        Gapping buttonGappingRl = AbstractStyleParser.parseCount(config.getString("button_gapping_rl", null));
        Gapping buttonGappingRc = AbstractStyleParser.parseCount(config.getString("button_gapping_rc", null));
        Gapping buttonGappingRr = AbstractStyleParser.parseCount(config.getString("button_gapping_rr", null));
        app.geometry.Alignment buttonAlignLl = AbstractStyleParser.parseAlign(config.getString("button_align_ll", null));
        app.geometry.Alignment buttonAlignLc = AbstractStyleParser.parseAlign(config.getString("button_align_lc", null));
        app.geometry.Alignment buttonAlignLr = AbstractStyleParser.parseAlign(config.getString("button_align_lr", null));
        app.geometry.Alignment buttonAlignRl = AbstractStyleParser.parseAlign(config.getString("button_align_rl", null));
        app.geometry.Alignment buttonAlignRc = AbstractStyleParser.parseAlign(config.getString("button_align_rc", null));
        app.geometry.Alignment buttonAlignRr = AbstractStyleParser.parseAlign(config.getString("button_align_rr", null));
        // A single button font is shared by every position and every state.
        FontMetrics buttonFont = skin.parseTextSizeStyled(config.getString("button_font", null), config.getString("button_font_style", null));

        // State blocks follow in index order 0 to 6, and the index is the first number in each
        // x-offset expression. Normal has index 0, so its x is 0 in both modes.
        int buttonFontColorNormal = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_n", null));
        Size buttonOffsetNormal = AbstractStyleParser.parseOffset(config.getString("button_offset_n", null));
        // Each view reads the position's button_view_ key and takes a rectangle at x, y 0, one
        // frameWidth wide and the full region height. The same six keys are read again in every
        // state block, so only the x offset tells the states apart.
        Canvas buttonViewLlNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrNormal = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 0 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Focused color and offset keys are read even when buttons are not focusable, so focused
        // states can still differ in text color and offset while sharing the plain frame.
        int buttonFontColorNormalFocused = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_nf", null));
        Size buttonOffsetNormalFocused = AbstractStyleParser.parseOffset(config.getString("button_offset_nf", null));
        // The expression groups as (1 / frameDivisor) * frameWidth, so the division truncates
        // before the multiply, and the non-focusable result is 0, the normal frame. Written as 1 *
        // frameWidth / frameDivisor it would give half a frame, 35 for a 70-wide frame.
        Canvas buttonViewLlNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrNormalFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 1 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Index 2: x is 2 * 40 = 80 for 40-wide focusable frames, and 2 / 2 = 1 frame, so 70, for
        // 70-wide frames otherwise.
        int buttonFontColorRoll = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_r", null));
        Size buttonOffsetRoll = AbstractStyleParser.parseOffset(config.getString("button_offset_r", null));
        Canvas buttonViewLlRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrRoll = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 2 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Index 3: 3 / 2 truncates to 1, so without focus this reuses the roll rectangle; with
        // focus and 40-wide frames, x is 120.
        int buttonFontColorRollFocused = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_rf", null));
        Size buttonOffsetRollFocused = AbstractStyleParser.parseOffset(config.getString("button_offset_rf", null));
        Canvas buttonViewLlRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrRollFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 3 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Index 4: with a 280-wide region, x is 4 * 40 = 160 when focusable and 4 / 2 * 70 = 140
        // otherwise.
        int buttonFontColorPressed = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_p", null));
        Size buttonOffsetPressed = AbstractStyleParser.parseOffset(config.getString("button_offset_p", null));
        Canvas buttonViewLlPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrPressed = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 4 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Index 5: 5 / 2 truncates to 2, the pressed frame, when not focusable; otherwise it is
        // the sixth frame, at 5 * frameWidth.
        int buttonFontColorPressedFocused = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_pf", null));
        Size buttonOffsetPressedFocused = AbstractStyleParser.parseOffset(config.getString("button_offset_pf", null));
        Canvas buttonViewLlPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrPressedFocused = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 5 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);

        // Index 6 is the last frame in both modes. For a 280-wide region it spans 240 to 280 with
        // seven frames and 210 to 280 with four.
        int buttonFontColorDisabled = AbstractStyleParser.parseIntOrDefault(config.getString("button_font_color_d", null));
        Size buttonOffsetDisabled = AbstractStyleParser.parseOffset(config.getString("button_offset_d", null));
        Canvas buttonViewLlDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_ll", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLcDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lc", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewLrDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_lr", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRlDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rl", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRcDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rc", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        Canvas buttonViewRrDisabled = AbstractStyleParser.parseViewSpec(buttonScale, config.getString("button_view_rr", null), 6 / frameDivisor * frameWidth, 0, frameWidth, buttonRegion.regionHeight);
        // The skin's hintFont fills the buttonStyle slot. Every other value goes in the order the
        // constructor declares, with each state's color and offset ahead of its six views.
        return new ButtonBar(orientation, padding, minimumSize, maximumSize,
                labelPadding, labelMinimumSize, labelMaximumSize, labelView, labelFont, labelFontColor,
                labelJustifyX, labelJustifyY,
                buttonPaddingLl, buttonPaddingLc, buttonPaddingLr, buttonPaddingRl, buttonPaddingRc,
                buttonPaddingRr,
                buttonMinimumLl, buttonMinimumLc, buttonMinimumLr, buttonMinimumRl, buttonMinimumRc,
                buttonMinimumRr,
                buttonGappingLl, buttonGappingLc, buttonGappingLr, buttonGappingRl, buttonGappingRc,
                buttonGappingRr,
                buttonAlignLl, buttonAlignLc, buttonAlignLr, buttonAlignRl, buttonAlignRc, buttonAlignRr,
                skin.hintFont, buttonFont,
                buttonFontColorNormal, buttonOffsetNormal,
                buttonViewLlNormal, buttonViewLcNormal, buttonViewLrNormal,
                buttonViewRlNormal, buttonViewRcNormal, buttonViewRrNormal,
                buttonFontColorNormalFocused, buttonOffsetNormalFocused,
                buttonViewLlNormalFocused, buttonViewLcNormalFocused, buttonViewLrNormalFocused,
                buttonViewRlNormalFocused, buttonViewRcNormalFocused, buttonViewRrNormalFocused,
                buttonFontColorRoll, buttonOffsetRoll,
                buttonViewLlRoll, buttonViewLcRoll, buttonViewLrRoll,
                buttonViewRlRoll, buttonViewRcRoll, buttonViewRrRoll,
                buttonFontColorRollFocused, buttonOffsetRollFocused,
                buttonViewLlRollFocused, buttonViewLcRollFocused, buttonViewLrRollFocused,
                buttonViewRlRollFocused, buttonViewRcRollFocused, buttonViewRrRollFocused,
                buttonFontColorPressed, buttonOffsetPressed,
                buttonViewLlPressed, buttonViewLcPressed, buttonViewLrPressed,
                buttonViewRlPressed, buttonViewRcPressed, buttonViewRrPressed,
                buttonFontColorPressedFocused, buttonOffsetPressedFocused,
                buttonViewLlPressedFocused, buttonViewLcPressedFocused, buttonViewLrPressedFocused,
                buttonViewRlPressedFocused, buttonViewRcPressedFocused, buttonViewRrPressedFocused,
                buttonFontColorDisabled, buttonOffsetDisabled,
                buttonViewLlDisabled, buttonViewLcDisabled, buttonViewLrDisabled,
                buttonViewRlDisabled, buttonViewRcDisabled, buttonViewRrDisabled);
    }

    /**
     * Returns the same GameState.BUTTON_BAR key for every instance, whatever the config held.
     */
    @Override
    public MultiCallback getType() {
        return GameState.BUTTON_BAR;
    }
}
