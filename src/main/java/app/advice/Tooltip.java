/*
 * Draws a pop-up hint bubble attached to a widget and reports its layout size. The constructor
 * copies every style value from the AdviceView found under KEY. handleNode then stores the TabItem
 * that every later call reads, so it must run before renderContent or any measure method.
 * renderContent times its animations from the moment state.enabled last changed. It draws a single
 * directional icon when the label is null, or otherwise a framed text bubble on the requested
 * edge, moving, widening, flipping or shrinking that bubble to keep it inside the panel.
 */
package app.advice;

import app.callback5.FinalPairPredicate;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.BaseNode;
import app.effects.ColoredImage;
import app.effects.VariantEffect;
import app.error2.ArenaException;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.frames.Timeline;
import app.graphics.Batch;
import app.layout2.CardinalDirection;
import app.layout2.Rotation;
import app.math.MathUtil;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui8.TabItem;
import widget.Widget;

public final class Tooltip implements FinalPairPredicate {
    /**
     * Registry key passed to lookup in the constructor; shared by all instances.
     */
    public final static MultiCallback KEY = new MultiCallback(0x1a);
    public final boolean animate;
    public final FontMetrics textStyle;
    public final boolean showArrow;
    /**
     * Copied from the style's fontColor value and passed unchanged to drawAligned. The local
     * textWidth in renderContent shadows this field, which is why that call names it
     * this.textWidth.
     */
    public final int textWidth;
    /**
     * Width budget for the whole bubble: the text column gets maxWidth minus the icon column, 150
     * percent of it is the widened limit used on vertical overflow, and half of it is the
     * narrowest a side bubble may shrink to.
     */
    public final int maxWidth;
    public final Canvas bodyView;
    public final Insets bodyPadding;
    public final Canvas contentView;
    public final Insets contentPadding;
    /**
     * Offset paired with contentView and contentPadding in the NORTH layout and in SOUTH's flip
     * back above the widget; the other directional views each have a padding and offset used
     * together in the same way.
     */
    public final Size bodyOffset;
    public final Canvas arrowView;
    public final Insets arrowPadding;
    public final Size arrowOffset;
    public final Canvas topView;
    public final Insets topPadding;
    public final Size topOffset;
    public final Canvas bottomView;
    public final Insets bottomPadding;
    public final Size bottomOffset;
    public final Canvas leftView;
    public final Insets leftPadding;
    public final Size leftOffset;
    public final Canvas rightView;
    public final Insets rightPadding;
    public final Size rightOffset;
    public final Canvas topArrowView;
    public final Insets topArrowPadding;
    public final Size topArrowOffset;
    public final Canvas bottomArrowView;
    public final Insets bottomArrowPadding;
    public final Size bottomArrowOffset;
    public final Canvas titleView;
    public final Insets titlePadding;
    public final Canvas textView;
    /**
     * Icon drawn when the label is null and no edge is set; its size is also what the measure
     * methods report in that case.
     */
    public final Timeline defaultView;
    /**
     * Icons for a null label attached to the NORTH, EAST, SOUTH and WEST edges respectively.
     */
    public final VariantEffect upView;
    public final VariantEffect rightDirView;
    public final VariantEffect downView;
    public final VariantEffect leftDirView;
    /**
     * Set only by handleNode; every other method dereferences it without a null check.
     */
    public TabItem state;
    /**
     * Edge that cachedArrow was built for; starting as null makes the first arrow draw always
     * build one.
     */
    public CardinalDirection lastDirection = null;
    public BaseNode cachedArrow = null;
    /**
     * Previous state.enabled and the batch time when it changed. delta in renderContent counts
     * from that time, so pulsing and timed drawing restart whenever the hint is shown or hidden.
     */
    public boolean lastVisible;
    public long lastTime;

    public Tooltip(AbstractStyleParser registry) {
        // All style fields below are filled from this single lookup result.
        AdviceView props = registry.lookup(KEY);
        animate = props.pulsating;
        var baseStyle = props.font;
        // When pulsing, text uses a font derived through ScopedStateNode.withState from default
        // tint settings with highRes switched off; otherwise the style font is used directly.
        if (animate) {
            TintSettings settings = TintSettings.createDefault();
            settings.highRes = false;
            FontMetrics copy = ScopedStateNode.withState(baseStyle, settings);
            textStyle = copy;
        } else {
            textStyle = baseStyle;
        }
        showArrow = props.flashing;
        textWidth = props.fontColor;
        maxWidth = props.width;
        bodyView = props.view;
        bodyPadding = props.viewPad;
        contentView = props.viewNl;
        contentPadding = props.viewNlPad;
        bodyOffset = props.viewNlOff;
        arrowView = props.viewNr;
        arrowPadding = props.viewNrPad;
        arrowOffset = props.viewNrOff;
        topView = props.viewSl;
        topPadding = props.viewSlPad;
        topOffset = props.viewSlOff;
        bottomView = props.viewSr;
        bottomPadding = props.viewSrPad;
        bottomOffset = props.viewSrOff;
        leftView = props.viewEt;
        leftPadding = props.viewEtPad;
        leftOffset = props.viewEtOff;
        rightView = props.viewEb;
        rightPadding = props.viewEbPad;
        rightOffset = props.viewEbOff;
        topArrowView = props.viewWt;
        topArrowPadding = props.viewWtPad;
        topArrowOffset = props.viewWtOff;
        bottomArrowView = props.viewWb;
        bottomArrowPadding = props.viewWbPad;
        bottomArrowOffset = props.viewWbOff;
        titleView = props.viewBg;
        titlePadding = props.viewBgPad;
        textView = props.base;
        defaultView = props.animator;
        upView = props.arrowUp;
        rightDirView = props.arrowRight;
        downView = props.arrowDown;
        leftDirView = props.arrowLeft;
    }

    @Override
    public void handleNode(Widget node) {
        // Unchecked cast: a node that is not a TabItem throws ClassCastException here.
        state = (TabItem) node;
    }

    @Override
    public void render(Batch batch) {
    }

    @Override
    public void renderContent(Batch batch) {
        // Only a change of enabled resets the clock, so repeated frames while visible keep one
        // start time.
        if (state.enabled != lastVisible) {
            lastVisible = state.enabled;
            lastTime = batch.getTime();
        }
        if (lastVisible) {
            final long delta = batch.getTime() - lastTime;
            final CharSequence string = state.label;
            final CardinalDirection edge = state.alignment;
            final int baseX = state.startOffset, baseY = state.endOffset;
            // Triangle wave with a period of 2000 in batch time units: phase rises 0 to 1000, then
            // falls back. Example: delta 2500 gives phase 500 and scale 1.02; delta 3700 gives
            // 1700, mirrored to 300, scale 1.012. The peak is 1.04.
            if (animate) {
                long phase = delta % 2000L;
                if (phase >= 1000L) {
                    phase = 2000L - phase;
                }
                // Translating to the base point, scaling, then translating back makes the scale
                // grow around (baseX, baseY) rather than the batch origin. These three pushes are
                // popped in reverse order at the end of the method.
                batch.translate(baseX, baseY);
                batch.scale(1f + (phase / 1000f * 0.04f));
                batch.translate(-baseX, -baseY);
            }
            // A null label draws just one icon, chosen by edge, with no frame or text.
            if (string == null) {
                final Canvas view;
                if (edge == null) {
                    view = defaultView;
                } else {
                    view = switch (edge) {
                        case NORTH -> upView;
                        case EAST -> rightDirView;
                        case SOUTH -> downView;
                        case WEST -> leftDirView;
                        default -> throw new ArenaException("Direction not implemented: " + edge, 0);
                    };
                }
                // Icon placement: WEST ends at the widget's left edge, EAST starts at its right
                // edge, NORTH sits above, SOUTH below, and the other axis is centered. Example:
                // NORTH, baseX 100, widget width 40, icon width 16 gives posX 100 + 20 - 8 = 112
                // and posY baseY minus icon height.
                final int width = view.getWidth(), height = view.getHeight();
                final int posX;
                final int posY;
                if (edge == null) {
                    posX = baseX;
                    posY = baseY;
                } else {
                    posX = switch (edge) {
                        case WEST -> baseX - width;
                        case EAST -> state.width + baseX;
                        default -> baseX + (state.width / 2) - (width / 2);
                    };
                    posY = switch (edge) {
                        case NORTH -> baseY - height;
                        case SOUTH -> state.height + baseY;
                        default -> baseY + (state.height / 2) - (height / 2);
                    };
                }
                view.drawTimedAt(batch, posX, posY, delta);
            } else {
                Canvas render;
                Insets insets;
                Size size;
                // anchorX and anchorY mark the widget point the bubble attaches to; they also
                // centre the pulsing arrow drawn later.
                int anchorX = baseX, anchorY = baseY;
                int textX = baseX, textY;
                int textWidth, textHeight;
                final Canvas view = this.textView;
                // lineWidth is the icon column, textView width minus 10; text starts that far into
                // the content area. totalOffsetX is the same value because view is textView.
                final int lineWidth = this.textView.getWidth() - 10;
                final int totalOffsetX = view.getWidth() - 10;
                final int totalWidth = this.maxWidth;
                // Text column width. Example: maxWidth 200 and textView width 34 give lineWidth 24
                // and zeroWidth 176.
                var zeroWidth = totalWidth - totalOffsetX;
                // Content height from getMinTextWidth, never below 39 while a label exists.
                var zeroHeight = getMinTextWidth();
                // With no edge the bubble sits at the base position. Example: padding 8 left and 8
                // right with the numbers above gives a width of 8 + 176 + 8 + 24 = 216.
                if (edge == null) {
                    textY = baseY;
                    insets = this.bodyPadding;
                    textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                    textHeight = insets.top + zeroHeight + insets.bottom;
                    render = this.bodyView;
                } else {
                    // The widget's absolute position and the panel size let each edge case test
                    // whether the bubble would leave the panel.
                    var panel = state.getPanel();
                    var absX = state.computeAbsoluteX(0, 0);
                    var absY = state.computeAbsoluteY(0, 0);
                    var pw = panel.width;
                    var ph = panel.height;
                    switch (edge) {
                        // Anchor at the widget's top centre; the bubble is placed above it.
                        case NORTH -> {
                            anchorX = baseX + (state.width / 2);
                            // Compares the anchor's absolute x with half the panel width: in the
                            // right half the bubble extends leftward from the anchor, otherwise
                            // rightward, so it grows toward the panel's middle.
                            final boolean rightHalf = absX + anchorX > pw / 2;
                            if (rightHalf) {
                                render = this.contentView;
                                insets = this.contentPadding;
                                size = this.bodyOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX - textWidth + size.width;
                                textY = anchorY + size.height - textHeight;
                            } else {
                                render = this.arrowView;
                                insets = this.arrowPadding;
                                size = this.arrowOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width;
                                textY = anchorY + size.height - textHeight;
                            }
                            // The top of the bubble is above the panel, so the text is first
                            // re-laid in a wider column to make the bubble shorter.
                            if (absY + textY < 0) {
                                // widen the bubble to lower its height
                                var maxLine = maxWidth * 150 / 100 - lineWidth;
                                var offset = textStyle.offsetFor(maxLine, string);
                                textWidth = insets.left + maxLine + insets.right + lineWidth;
                                textHeight = insets.top + offset + insets.bottom;
                                // A left-growing bubble moves left by the added width so its right
                                // side stays at the anchor; textY moves down by the height saved
                                // so its bottom stays put.
                                textX -= rightHalf ? (maxLine - zeroWidth) : 0;
                                textY += (zeroHeight - offset);
                                if (absY + textY < 0) {
                                    // still does not fit: flip below the widget
                                    anchorY += state.height;
                                    if (rightHalf) {
                                        render = this.topView;
                                        insets = this.topPadding;
                                        size = this.topOffset;
                                        textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                        textHeight = insets.top + zeroHeight + insets.bottom;
                                        textX = anchorX - textWidth + size.width;
                                        textY = anchorY + size.height;
                                    } else {
                                        render = this.bottomView;
                                        insets = this.bottomPadding;
                                        size = this.bottomOffset;
                                        textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                        textHeight = insets.top + zeroHeight + insets.bottom;
                                        textX = anchorX + size.width;
                                        textY = anchorY + size.height;
                                    }
                                } else {
                                    // The widened layout fits, so the text is drawn with the wider
                                    // column and its height.
                                    zeroWidth = maxLine;
                                    zeroHeight = offset;
                                }
                            }
                        }
                        // Mirror of NORTH: anchor at the widget's bottom centre, bubble hanging
                        // below.
                        case SOUTH -> {
                            anchorX = baseX + (state.width / 2);
                            anchorY = baseY + state.height;
                            final boolean rightHalf = absX + anchorX > pw / 2;
                            if (rightHalf) {
                                render = this.topView;
                                insets = this.topPadding;
                                size = this.topOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX - textWidth + size.width;
                                textY = anchorY + size.height;
                            } else {
                                render = this.bottomView;
                                insets = this.bottomPadding;
                                size = this.bottomOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width;
                                textY = anchorY + size.height;
                            }
                            // The bubble runs past the panel bottom. After widening, textY stays
                            // unchanged because the bubble hangs down from the anchor and only its
                            // height shrinks.
                            if (absY + textY + textHeight > ph) {
                                // widen the bubble to lower its height
                                var maxLine = maxWidth * 150 / 100 - lineWidth;
                                var offset = textStyle.offsetFor(maxLine, string);
                                textWidth = insets.left + maxLine + insets.right + lineWidth;
                                textHeight = insets.top + offset + insets.bottom;
                                textX -= rightHalf ? (maxLine - zeroWidth) : 0;
                                if (absY + textY + textHeight > ph) {
                                    // still does not fit: flip above the widget
                                    anchorY -= state.height;
                                    if (rightHalf) {
                                        render = this.contentView;
                                        insets = this.contentPadding;
                                        size = this.bodyOffset;
                                        textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                        textHeight = insets.top + zeroHeight + insets.bottom;
                                        textX = anchorX - textWidth + size.width;
                                        textY = anchorY + size.height - textHeight;
                                    } else {
                                        render = this.arrowView;
                                        insets = this.arrowPadding;
                                        size = this.arrowOffset;
                                        textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                        textHeight = insets.top + zeroHeight + insets.bottom;
                                        textX = anchorX + size.width;
                                        textY = anchorY + size.height - textHeight;
                                    }
                                } else {
                                    zeroWidth = maxLine;
                                    zeroHeight = offset;
                                }
                            }
                        }
                        // Anchor at the widget's right-middle. In the lower half of the panel the
                        // bubble rises above the anchor, otherwise it drops below, always
                        // extending rightward.
                        case EAST -> {
                            anchorX = baseX + state.width;
                            anchorY = baseY + state.height / 2;
                            if (absY + anchorY > ph / 2) {
                                render = this.leftView;
                                insets = this.leftPadding;
                                size = this.leftOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width;
                                textY = anchorY + size.height - textHeight;
                            } else {
                                render = this.rightView;
                                insets = this.rightPadding;
                                size = this.rightOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width;
                                textY = anchorY + size.height;
                            }
                            // Absolute right edge of the bubble. Example: panel width 800 and a
                            // right edge of 850 shrink the width by 50.
                            var overflow = absX + textX + textWidth;
                            if (overflow > pw) {
                                // shrink to the panel edge unless it gets too narrow
                                textWidth -= overflow - pw;
                                // The shrunk bubble is kept only if it is at least half of
                                // maxWidth; then the text column and height are recomputed for the
                                // narrower width.
                                if (textWidth >= maxWidth / 2) {
                                    zeroWidth = textWidth - insets.left - insets.right - lineWidth;
                                    zeroHeight = textStyle.offsetFor(zeroWidth, string);
                                    textHeight = insets.top + zeroHeight + insets.bottom;
                                } else {
                                    // Too narrow: the original width is restored and the bubble is
                                    // left overflowing.
                                    textWidth = zeroWidth + insets.left + insets.right + lineWidth;
                                }
                            }
                        }
                        // anchorX stays at baseX, the widget's left edge; the bubble extends
                        // leftward from there, above the anchor in the lower half of the panel and
                        // below it otherwise.
                        case WEST -> {
                            anchorY = baseY + state.height / 2;
                            if (absY + anchorY > ph / 2) {
                                render = this.topArrowView;
                                insets = this.topArrowPadding;
                                size = this.topArrowOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width - textWidth;
                                textY = anchorY + size.height - textHeight;
                            } else {
                                render = this.bottomArrowView;
                                insets = this.bottomArrowPadding;
                                size = this.bottomArrowOffset;
                                textWidth = insets.left + zeroWidth + insets.right + lineWidth;
                                textHeight = insets.top + zeroHeight + insets.bottom;
                                textX = anchorX + size.width - textWidth;
                                textY = anchorY + size.height;
                            }
                            // A negative absolute left edge means the bubble starts left of the
                            // panel; adding the overflow removes exactly that width.
                            var overflow = absX + textX;
                            if (overflow < 0) {
                                // shrink to the panel edge unless it gets too narrow
                                textWidth += overflow;
                                if (textWidth >= maxWidth / 2) {
                                    zeroWidth = textWidth - insets.left - insets.right - lineWidth;
                                    zeroHeight = textStyle.offsetFor(zeroWidth, string);
                                    textHeight = insets.top + zeroHeight + insets.bottom;
                                    // Places the bubble's left edge at absolute x 0, the panel's
                                    // left edge, since textX is relative to the widget.
                                    textX = -absX;
                                } else {
                                    textWidth = zeroWidth + insets.left + insets.right + lineWidth;
                                }
                            }
                        }
                        default -> throw new ArenaException("Direction not implemented: " + edge, 0);
                    }
                }
                // Frame first, then the title strip, icon and text drawn over it inside the
                // insets.
                render.drawRegionTimed(batch, textX, textY, textWidth, textHeight, delta);
                final int contentX = textX + insets.left;
                final int contentY = textY + insets.top;
                // The title strip keeps titleView's own width. Its height is the content height
                // plus the title padding on both sides, and it starts outside the content corner
                // by that padding.
                titleView.drawRegionTimed(batch, contentX - titlePadding.left, contentY - titlePadding.top, titleView.getWidth(), textHeight - insets.top - insets.bottom + titlePadding.top + titlePadding.bottom, delta);
                // The icon is drawn 14 left of the content start, and the text is drawn lineWidth
                // to the right of it.
                view.drawTimedAt(batch, contentX - 14, contentY, delta);
                // Text is laid out in the final zeroWidth by zeroHeight box, which reflects any
                // widening or shrinking chosen above.
                textStyle.drawAligned(batch, string, this.textWidth, contentX + lineWidth, contentY, zeroWidth, zeroHeight, Alignment.POPULAR, Alignment.POPULAR);
                if (showArrow && edge != null) {
                    // The arrow is rebuilt only when the edge changes, so steady frames reuse one
                    // image.
                    if (lastDirection != edge) {
                        lastDirection = edge;
                        final var shape = Diagnostics.glyph('>', 10f, 10f);
                        cachedArrow = new ColoredImage(shape, -1);
                        // The '>' glyph is rotated 90 degrees for NORTH, 180 for EAST and 270 for
                        // SOUTH, and left unrotated for WEST.
                        switch (edge) {
                            case NORTH:
                                cachedArrow = new VariantEffect(cachedArrow, Rotation.DEG_090);
                                break;
                            case EAST:
                                cachedArrow = new VariantEffect(cachedArrow, Rotation.DEG_180);
                                break;
                            case SOUTH:
                                cachedArrow = new VariantEffect(cachedArrow, Rotation.DEG_270);
                                break;
                            case WEST:
                                break;
                            default:
                                throw new ArenaException("Edge not implemented: " + edge, 0);
                        }
                    }
                    // Only the fractional part of the app time scale is used. During its first
                    // half the arrow is drawn; during the second half nothing is. Example: fluct
                    // 0.2 gives scale 1.5 and alpha 0.6. Scale runs from 1 up toward 2.25 while
                    // alpha fades from 1 toward 0.
                    float fluct = (float) (ConfigReport.getApp().getTimeScale() % 1d);
                    if (fluct < 0.5f) {
                        float scale = 2.5f * fluct + 1f;
                        int ox = cachedArrow.getWidth() / 2, oy = cachedArrow.getHeight() / 2;
                        // Offsetting by half the arrow size centres it on the anchor; scaling
                        // about (ox, oy) then keeps it centred as it grows.
                        batch.translate(anchorX - ox, anchorY - oy);
                        batch.scaleAbout(scale, ox, oy);
                        batch.pushAlpha((0.5f - fluct) * 2f);
                        cachedArrow.drawPixmapAt(batch, 0, 0);
                        // Pops run in reverse order of the pushes so the batch returns to its
                        // state before the arrow.
                        batch.popAlpha();
                        batch.popScale();
                        batch.popTranslate();
                    }
                }
            }
            // Undoes the pulse transform pushed at the start, in reverse order: translate back,
            // scale, translate to base.
            if (animate) {
                batch.popTranslate();
                batch.popScale();
                batch.popTranslate();
            }
        }
    }

    @Override
    public int measurePreferredWidth(int index) {
        TabItem popup = state;
        // Edge-attached hints report 0 so they take no layout width. A label-less hint reports the
        // default icon width; otherwise the width is the body padding plus maxWidth, with no icon
        // column added.
        return popup.alignment != null ? 0 : popup.label == null ? defaultView.width : bodyPadding.left + maxWidth + bodyPadding.right;
    }

    /**
     * Returns the laid-out text extent that renderContent uses as the content height: the label
     * measured in the default text column width, never less than onlyLine. A null label returns 0.
     */
    public int getMinTextWidth() {
        var string = state.label;
        if (string == null) {
            return 0;
        }
        var lineWidth = textView.getWidth() - 10;
        var zeroWidth = maxWidth - lineWidth;
        var zeroHeight = textStyle.offsetFor(zeroWidth, string);
        // Example: a short label measuring 20 still yields 39.
        return MathUtil.max(zeroHeight, onlyLine);
    }

    /**
     * Floor for the content height returned by getMinTextWidth.
     */
    private static final int onlyLine = 39;

    @Override
    public int getMarginLeft() {
        TabItem popup = state;
        // Same formula as measurePreferredHeight: 0 for edge-attached hints, the default icon
        // height without a label, else the body padding plus getMinTextWidth.
        return popup.alignment != null ? 0 : popup.label == null ? defaultView.height : bodyPadding.top + getMinTextWidth() + bodyPadding.bottom;
    }

    @Override
    public int measurePreferredHeight(int index) {
        TabItem popup = state;
        // Same rules as measurePreferredWidth, applied to height; the index argument is ignored.
        return popup.alignment != null ? 0 : popup.label == null ? defaultView.height : bodyPadding.top + getMinTextWidth() + bodyPadding.bottom;
    }

    @Override
    public int getMaxWidth() {
        TabItem popup = state;
        // Same result as measurePreferredWidth.
        return popup.alignment != null ? 0 : popup.label == null ? defaultView.width : bodyPadding.left + maxWidth + bodyPadding.right;
    }
}
