/*
 * Extends BaseConfig with seventeen more values that a subclass supplies at construction: a sound
 * source, four offsets, nine canvases, two counts and one font metrics. Each is public, final and
 * copied once from the constructor argument of the same name, without any check, so null or
 * negative values are kept as given.
 */
package app.layout;

import app.font.FontMetrics;
import app.pixel.Canvas;
import audio.volume.AudioSource;
import app.geometry.Insets;
import app.geometry2.Size;
import geometry.Offset;
import timeline.Timeline;

/**
 * A {@link BaseConfig} with further fonts, specs, counts and font metrics.
 */
public abstract class LayoutSpec extends BaseConfig {

    public final AudioSource theme;

    public final Offset borderStyle;

    /**
     * The nine Canvas parameters are adjacent or close in the constructor, so swapping two at a
     * call site still compiles but fills the wrong fields.
     */
    public final Canvas titleLabel;

    public final Canvas subtitleLabel;

    public final Canvas legendLabel;

    public final Canvas tooltipLabel;

    /**
     * marginSpec, paddingSpec, cornerSpec and borderStyle share the Offset type, so only their
     * argument positions tell them apart.
     */
    public final Offset marginSpec;

    public final Offset paddingSpec;

    /**
     * Stored as given, with no range check; zero and negative values pass through, as they do for
     * rowCount.
     */
    public final int columnCount;

    public final FontMetrics textLayout;

    public final int rowCount;

    public final Offset cornerSpec;

    public final Canvas extraLabelA;

    public final Canvas extraLabelB;

    public final Canvas extraLabelC;

    public final Canvas extraLabelD;

    public final Canvas extraLabelE;

    /**
     * Creates a complete LayoutSpec; the first seven arguments are passed
     * on to {@link BaseConfig}.
     */
    public LayoutSpec(
                                 final Timeline bounds,
                                 final Timeline padding,
                                 final Canvas font,
                                 final Insets margin,
                                 final Size minSize,
                                 final Size maxSize,
                                 final Canvas textFont,
                                 final AudioSource theme,
                                 final Offset borderStyle,
                                 final Canvas titleLabel,
                                 final Canvas subtitleLabel,
                                 final Canvas legendLabel,
                                 final Canvas tooltipLabel,
                                 final Offset marginSpec,
                                 final Offset paddingSpec,
                                 final int columnCount,
                                 final FontMetrics textLayout,
                                 final int rowCount,
                                 final Offset cornerSpec,
                                 final Canvas extraLabelA,
                                 final Canvas extraLabelB,
                                 final Canvas extraLabelC,
                                 final Canvas extraLabelD,
                                 final Canvas extraLabelE) {
        // BaseConfig stores its seven fields first, because Java requires the super call before
        // any field of this class is set.
        super(bounds, padding, font, margin, minSize, maxSize, textFont);
        this.theme = theme;
        this.borderStyle = borderStyle;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.legendLabel = legendLabel;
        this.tooltipLabel = tooltipLabel;
        this.marginSpec = marginSpec;
        this.paddingSpec = paddingSpec;
        this.columnCount = columnCount;
        this.textLayout = textLayout;
        this.rowCount = rowCount;
        this.cornerSpec = cornerSpec;
        this.extraLabelA = extraLabelA;
        this.extraLabelB = extraLabelB;
        this.extraLabelC = extraLabelC;
        this.extraLabelD = extraLabelD;
        this.extraLabelE = extraLabelE;
    }

}
