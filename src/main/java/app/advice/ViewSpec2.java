/*
 * Holds a fixed set of view style values: an Insets for bounds, a Size, two cursors, and several
 * groups that each pair an Insets with a FontMetrics and an int. The shown code only stores these
 * values in final fields and computes nothing from them. getType returns
 * NodeGroup.DEFAULT_CAPACITY as its type key.
 */
package app.advice;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final
class ViewSpec2 implements Typed {

    public final Insets bounds;
    public final Size textStyle;

    /**
     * Both are AnimatedCursor values, the type TextLabelRenderer applies as the mouse cursor.
     */
    public final AnimatedCursor normalColor;
    public final AnimatedCursor hoverColor;

    /**
     * Each group from here on is an Insets, a FontMetrics and an int, named border/text, icon,
     * padding, margin, shadow, outline and glow; cornerStyle and arrowStyle stand alone.
     */
    public final Insets borderStyle;
    public final FontMetrics textFont;
    public final int textSize;

    public final Insets iconStyle;
    public final FontMetrics iconFont;
    public final int iconSize;

    public final Insets paddingStyle;
    public final FontMetrics paddingFont;
    public final int paddingSize;

    public final Insets marginStyle;
    public final FontMetrics marginFont;
    public final int marginSize;

    public final Insets shadowStyle;public final FontMetrics shadowFont;
    public final int shadowSize;
    /**
     * Filled from the constructor parameter y.
     */
    public final int offsetX;

    public final Insets outlineStyle;
    public final FontMetrics outlineFont;
    public final int outlineSize;

    public final Insets cornerStyle;

    public final Insets arrowStyle;
    public final Insets glowStyle;
    public final FontMetrics glowFont;
    public final int glowSize;
    /**
     * Filled from innerGap, outerGap and viewSize, in that order.
     */
    public final int alignX;
    public final int alignY;
    public final int alignZ;

    /**
     * Arguments must come in exactly this order. With many Insets, FontMetrics and int parameters
     * in a row, a swap still compiles and silently moves a value into another group.
     */
    public ViewSpec2(
            final Insets bounds,

            final Size textStyle,
            final AnimatedCursor normalColor,
            final AnimatedCursor hoverColor,

            final Insets borderStyle,
            final FontMetrics textFont, final int textSize,
            final Insets iconStyle, final FontMetrics iconFont, final int iconSize,
            final Insets paddingStyle,
            final FontMetrics paddingFont,
            final int paddingSize,
            final Insets marginStyle,
            final FontMetrics marginFont, final int marginSize,
            final Insets shadowStyle,
            final FontMetrics shadowFont,
            final int shadowSize,
            final int y,
            final Insets outlineStyle,
            final FontMetrics outlineFont,
            final int outlineSize,
            final Insets cornerStyle,
            final FontMetrics arrowFont,
            final int arrowSize,
            final Insets arrowStyle,
            final Insets glowStyle,
            final FontMetrics glowFont,
            final int glowSize,
            final int innerGap,
            final int outerGap,
            final int viewSize) {

        this.bounds = bounds;
        this.textStyle = textStyle;
        this.normalColor = normalColor;
        this.hoverColor = hoverColor;

        this.borderStyle = borderStyle;
        this.textFont = textFont;
        this.textSize = textSize;

        this.iconStyle = iconStyle;
        this.iconFont = iconFont;
        this.iconSize = iconSize;
        this.paddingStyle = paddingStyle;
        this.paddingFont = paddingFont;

        this.paddingSize = paddingSize;
        this.marginStyle = marginStyle;
        this.marginFont = marginFont;
        this.marginSize = marginSize;

        this.shadowStyle = shadowStyle;
        this.shadowFont = shadowFont;
        this.shadowSize = shadowSize;
        this.offsetX = y;

        this.outlineStyle = outlineStyle;
        this.outlineFont = outlineFont;
        this.outlineSize = outlineSize;
        this.cornerStyle = cornerStyle;

        this.arrowStyle = arrowStyle;
        this.glowStyle = glowStyle;
        this.glowFont = glowFont;
        this.glowSize = glowSize;

        this.alignX = innerGap;
        this.alignY = outerGap;
        this.alignZ = viewSize;
    }

    /**
     * Every instance returns the same constant, NodeGroup.DEFAULT_CAPACITY.
     */
    @Override
    public final MultiCallback getType() {
        return NodeGroup.DEFAULT_CAPACITY;
    }
}
