/*
 * Immutable bundle of style settings for the reader overlay. The constructor hands its first
 * twenty-four arguments to LayoutSpec unchanged and stores the rest in final fields. The private
 * ReaderOverlay constructor then copies those fields into its own arrays and fields. getType ties
 * this spec to ReaderOverlay.ROW_TYPE, the key ReaderOverlay passes to the style parser's lookup
 * before casting the result to this class.
 */
package app.layout;

import app.font.FontMetrics;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import app.geometry.Gapping;
import app.geometry.Insets;
import geometry.Offset;
import app.geometry2.Size;
import timeline.Timeline;

public final class OverlayConfig extends LayoutSpec {

    public final Insets frame;
    public final Size offset;
    public final int titleGap;
    public final Canvas iconFont;
    public final Gapping alignment;
    public final Size subOffset;
    public final FontMetrics subtitleStyle;
    public final Offset spacing;
    public final Size titleOffset;
    public final Size badgeOffset;
    public final Canvas badgeFont;
    public final Canvas titleFont;
    public final Size iconOffset;
    public final Size captionOffset;
    public final Size footerOffset;
    public final Canvas subFont;
    public final Canvas extraFont;
    public final Canvas captionFont;
    public final Canvas footerFont;
    public final FontMetrics titleStyle;
    public final int badgeWidth;
    public final Size badgeGap;
    public final int footerWidth;
    public final int titleWidth;
    public final int iconWidth;
    public final int subWidth;
    public final int extraWidth;

    /**
     * Arguments are matched by position only, and several trailing ones reach fields under other
     * names: margin2 becomes titleOffset, offset2 becomes badgeGap, sizeV4 and textPanel2 become
     * footerOffset and footerFont, and sizeV5 and menuEntry become captionOffset and captionFont.
     * Swapping two arguments of the same type still compiles.
     */
    public OverlayConfig(Timeline timeline, Timeline timeline2, Canvas canvas, Insets insets, Size minSize,
                         Size maxSize, Canvas canvas2, AudioSource theme, Offset borderStyle, Canvas titleLabel, Canvas subtitleLabel,
                         Canvas legendLabel, Canvas tooltipLabel, Offset marginSpec, Offset paddingSpec, int columnCount, FontMetrics textLayout,
                         int rowCount, Offset cornerSpec, Canvas extraLabelA, Canvas extraLabelB, Canvas extraLabelC, Canvas extraLabelD,
                         Canvas extraLabelE, Insets frame3, Size style3, Offset spacing, Gapping alignment2, FontMetrics titleStyle2, FontMetrics subtitleStyle2, int gap,
                         Size margin2, Canvas titleFont2, int titleWidth2, Size iconOffset2, Canvas iconFont2, int iconWidth2, Size subOffset2, Canvas subFont2, int subWidth,
                         Size badgeOffset2, Canvas badgeFont2, int badgeWidth2, Size offset2, Canvas extraFont2, int extraWidth, Size sizeV4, Canvas textPanel2, int footerWidth,
                         Size sizeV5, Canvas menuEntry) {
        // These reach LayoutSpec's fields, which OverlayLayout reads back as theme, borderStyle,
        // the four title-to-tooltip labels and the five extra labels.
        super(timeline, timeline2, canvas, insets, minSize, maxSize, canvas2, theme, borderStyle,
                titleLabel, subtitleLabel, legendLabel, tooltipLabel, marginSpec, paddingSpec, columnCount, textLayout, rowCount,
                cornerSpec, extraLabelA, extraLabelB, extraLabelC, extraLabelD, extraLabelE);
        this.frame = frame3;
        // style3 is kept as offset, and ReaderOverlay copies it into its own offset field.
        this.offset = style3;
        this.spacing = spacing;
        this.alignment = alignment2;
        this.titleStyle = titleStyle2;
        this.subtitleStyle = subtitleStyle2;
        this.titleGap = gap;
        this.titleOffset = margin2;
        this.titleFont = titleFont2;
        this.titleWidth = titleWidth2;
        this.iconOffset = iconOffset2;
        this.iconFont = iconFont2;
        this.iconWidth = iconWidth2;
        this.subOffset = subOffset2;
        this.subFont = subFont2;
        this.subWidth = subWidth;
        this.badgeOffset = badgeOffset2;
        this.badgeFont = badgeFont2;
        this.badgeWidth = badgeWidth2;
        // badgeGap ends up in ReaderOverlay.leftOffsets[2], not beside the badge font and width.
        this.badgeGap = offset2;
        this.extraFont = extraFont2;
        this.extraWidth = extraWidth;
        this.footerOffset = sizeV4;
        this.footerFont = textPanel2;
        this.footerWidth = footerWidth;
        this.captionOffset = sizeV5;
        this.captionFont = menuEntry;
    }

    /**
     * Returns the reader overlay's key rather than a key of its own, which matches the cast
     * ReaderOverlay applies to the result of looking up ROW_TYPE.
     */
    @Override
    public final MultiCallback getType() {
        return ReaderOverlay.ROW_TYPE;
    }
}
